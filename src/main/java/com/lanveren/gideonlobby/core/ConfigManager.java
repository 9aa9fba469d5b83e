/*
 * Keeps one parsed YAML configuration and its backing file for each name in the fixed list of four
 * plugin files, keyed by the exact file name. load fills both maps, first writing out any missing
 * file from the plugin's resources, then runs validate, which only logs warnings and never stops
 * loading. Callers fetch configurations with getConfig and write edits back with save. reload
 * drops both maps and repeats load, so configuration objects fetched earlier are no longer the
 * ones held here.
 */
package com.lanveren.gideonlobby.core;

import com.lanveren.gideonlobby.GideonLobby;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public final class ConfigManager {
    private static final List<String> CONFIG_FILES = List.of(
            "config.yml",
            "modules.yml",
            "messages.yml",
            "menus.yml"
    );

    private final GideonLobby plugin;
    /**
     * Both maps share the same keys, and getConfig and save only work for names that loadConfig
     * has put here.
     */
    private final Map<String, FileConfiguration> configs = new HashMap<>();
    private final Map<String, File> files = new HashMap<>();

    public ConfigManager(GideonLobby plugin) {
        this.plugin = plugin;
    }

    public void load() {
        for (String name : CONFIG_FILES) {
            loadConfig(name);
        }
        validate();
    }

    public void reload() {
        configs.clear();
        files.clear();
        load();
    }

    public FileConfiguration getConfig(String name) {
        FileConfiguration config = configs.get(name);
        // Any name outside CONFIG_FILES, and any call made before load, ends here, so callers get
        // an exception rather than null.
        if (config == null) throw new IllegalArgumentException("Config not loaded: " + name);
        return config;
    }

    public void save(String name) {
        File file = files.get(name);
        FileConfiguration config = configs.get(name);
        if (file == null || config == null) throw new IllegalArgumentException("Config not loaded: " + name);
        try {
            config.save(file);
        } catch (IOException exception) {
            // A write failure is logged and swallowed, so callers cannot tell whether the save
            // succeeded.
            plugin.getLogger().severe("Could not save " + name + ": " + exception.getMessage());
        }
    }

    private void loadConfig(String name) {
        File file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) {
            // This runs only when the file is absent, and the false flag does not overwrite, so
            // files the user has edited are kept.
            plugin.saveResource(name, false);
        }
        files.put(name, file);
        // loadConfiguration does not throw on unreadable or invalid YAML; it logs the problem and
        // returns an empty configuration, which then trips the section checks in validate.
        configs.put(name, YamlConfiguration.loadConfiguration(file));
    }

    private void validate() {
        FileConfiguration modules = getConfig("modules.yml");
        if (!modules.isConfigurationSection("modules")) {
            warn("modules.yml no tiene la seccion 'modules'. Los modulos usaran sus valores por defecto.");
        }

        FileConfiguration config = getConfig("config.yml");
        if (!config.isConfigurationSection("spawn")) {
            warn("config.yml no tiene la seccion 'spawn'. /spawn no funcionara hasta configurar un spawn.");
        }
        if (!config.isConfigurationSection("join")) {
            warn("config.yml no tiene la seccion 'join'. Se usaran valores seguros por defecto.");
        }
        if (!config.isConfigurationSection("navigator")) {
            warn("config.yml no tiene la seccion 'navigator'. El compass podria no abrir menus.");
        }
    }

    private void warn(String message) {
        plugin.getLogger().warning("[Config] " + message);
    }
}
