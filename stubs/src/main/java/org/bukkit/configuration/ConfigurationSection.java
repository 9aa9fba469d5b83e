// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A map of values addressed by dotted paths; nested sections are instances of this class. */
public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final String path;

    /** Creates a root section (path ""). */
    protected ConfigurationSection() {
        this.path = "";
    }

    private ConfigurationSection(ConfigurationSection parent, String name) {
        this.path = parent.path.isEmpty() ? name : parent.path + "." + name;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof ConfigurationSection child) {
                for (String sub : child.getKeys(true)) {
                    keys.add(e.getKey() + "." + sub);
                }
            }
        }
        return keys;
    }

    public String getCurrentPath() {
        return path;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isString(String path) {
        return get(path) instanceof String;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    public ConfigurationSection createSection(String path) {
        int dot = path.lastIndexOf('.');
        ConfigurationSection holder = dot < 0 ? this : walk(path.substring(0, dot), true);
        String key = path.substring(dot + 1);
        ConfigurationSection section = new ConfigurationSection(holder, key);
        holder.values.put(key, section);
        return section;
    }

    /** Sets a value; null removes the key, a Map becomes a section. */
    public void set(String path, Object value) {
        // An empty path is stored under the key "", where Bukkit's set throws.
        int dot = path.lastIndexOf('.');
        String key = path.substring(dot + 1);
        if (value == null) {
            ConfigurationSection holder = dot < 0 ? this : walk(path.substring(0, dot), false);
            if (holder != null) {
                holder.values.remove(key);
            }
        } else if (value instanceof Map<?, ?> map) {
            // Bukkit's set stores a Map as it is; here it becomes a nested section.
            ConfigurationSection section = createSection(path);
            for (Map.Entry<?, ?> e : map.entrySet()) {
                section.set(String.valueOf(e.getKey()), e.getValue());
            }
        } else {
            ConfigurationSection holder = dot < 0 ? this : walk(path.substring(0, dot), true);
            holder.values.put(key, value);
        }
    }

    /**
     * Unlike Bukkit, no defaults section is consulted: a missing path gives null.
     */
    public Object get(String path) {
        if (path.isEmpty()) {
            return this;
        }
        int dot = path.lastIndexOf('.');
        ConfigurationSection holder = dot < 0 ? this : walk(path.substring(0, dot), false);
        return holder == null ? null : holder.values.get(path.substring(dot + 1));
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object v = get(path);
        // Bukkit turns any non-null value, a list too, into its toString; here other types give
        // the default.
        return v instanceof String || v instanceof Number || v instanceof Boolean ? v.toString() : def;
    }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object o : list) {
                // Every element is kept, null as "null"; Bukkit keeps only strings and primitive
                // wrappers.
                out.add(String.valueOf(o));
            }
        }
        return out;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public long getLong(String path) {
        return getLong(path, 0L);
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number n ? n.longValue() : def;
    }

    public double getDouble(String path) {
        return getDouble(path, 0.0);
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    /** Follows a dotted path of sections; with create, missing or non-section steps become sections. */
    private ConfigurationSection walk(String path, boolean create) {
        ConfigurationSection current = this;
        for (String key : path.split("\\.", -1)) {
            Object next = current.values.get(key);
            if (next instanceof ConfigurationSection s) {
                current = s;
            } else if (create) {
                current = current.createSection(key);
            } else {
                return null;
            }
        }
        return current;
    }
}
