// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.Map;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** A configuration read from a YAML file. */
public class YamlConfiguration extends FileConfiguration {

    /** Loads a file; on any failure prints one warning and returns an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Object data = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
            if (data instanceof Map<?, ?> map) {
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    config.set(String.valueOf(e.getKey()), e.getValue());
                }
            } else if (data != null) {
                throw new IllegalArgumentException("top level is not a map");
            }
        } catch (Exception e) {
            // A missing file is reported here; Bukkit's loadConfiguration passes over it silently
            // and logs other failures at SEVERE.
            String reason = e instanceof NoSuchFileException ? "file not found"
                    : String.valueOf(e.getMessage() != null ? e.getMessage() : e).replaceAll("\\s+", " ").trim();
            System.out.println("[Server] WARNING: Cannot load " + file.getPath() + ": " + reason);
            return new YamlConfiguration();
        }
        return config;
    }
}
