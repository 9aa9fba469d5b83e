// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package io.papermc.paper.plugin.configuration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a plug-in's plugin.yml says.
 */
public final class PluginMeta {
    private final Map<String, Object> yaml;

    public PluginMeta(Map<String, Object> yaml) {
        this.yaml = yaml;
    }

    /**
     * A missing key gives the text "null" here; Paper refuses a plugin.yml that lacks name,
     * version or main.
     */
    public String getName() {
        return String.valueOf(yaml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMainClass() {
        return String.valueOf(yaml.get("main"));
    }

    /**
     * Each declared command's name with its aliases.
     */
    public Map<String, List<String>> commands() {
        Map<String, List<String>> commands = new LinkedHashMap<>();
        section(yaml, "commands").forEach((name, value) -> {
            Object aliases = section(value, "").get("aliases");
            commands.put(name, aliases instanceof List<?> list ? list.stream().map(String::valueOf).toList()
                    : aliases == null ? List.of() : List.of(String.valueOf(aliases)));
        });
        return commands;
    }

    /**
     * The declared default of a permission node (true, false, op, not op), or null when the node is
     * not declared.
     */
    public String permissionDefault(String node) {
        for (Map.Entry<String, Object> entry : section(yaml, "permissions").entrySet()) {
            if (entry.getKey().equalsIgnoreCase(node)) {
                Object value = section(entry.getValue(), "").get("default");
                return value == null ? "op" : String.valueOf(value).toLowerCase();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> section(Object parent, String key) {
        Object value = key.isEmpty() ? parent : parent instanceof Map<?, ?> map ? map.get(key) : null;
        return value instanceof Map<?, ?> ? (Map<String, Object>) value : Map.of();
    }
}
