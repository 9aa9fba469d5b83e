/*
 * Holds modules in registration order and enables those that modules.yml does not switch off. Any
 * module that is also a Bukkit listener has its handlers registered before its onEnable runs.
 * disableModules undoes this for the enabled set, calling onDisable and then unregistering
 * handlers, in the same order the modules were enabled. Lookups by name or by type search only
 * enabled modules.
 */
package com.lanveren.gideonlobby.core;

import com.lanveren.gideonlobby.GideonLobby;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public final class ModuleManager {
    private final GideonLobby plugin;
    private final List<Module> modules = new ArrayList<>();
    private final List<Module> enabledModules = new ArrayList<>();

    public ModuleManager(GideonLobby plugin) {
        this.plugin = plugin;
    }

    public void registerModule(Module module) {
        this.modules.add(module);
    }

    public void enableModules() {
        // Only the enabled list is reset here; modules left enabled by an earlier call are not
        // disabled or unregistered, so disableModules has to run before enabling again.
        enabledModules.clear();
        for (Module module : modules) {
            if (!isEnabledInConfig(module)) {
                plugin.getLogger().info("Module disabled: " + module.getName());
                continue;
            }

            if (module instanceof Listener listener) {
                plugin.getServer().getPluginManager().registerEvents(listener, plugin);
            }

            module.onEnable();
            enabledModules.add(module);
            plugin.getLogger().info("Module enabled: " + module.getName());
        }
    }

    public void disableModules() {
        // Iterates over a copy, so the list can change during onDisable without breaking the loop.
        for (Module module : List.copyOf(enabledModules)) {
            module.onDisable();
            if (module instanceof Listener listener) {
                HandlerList.unregisterAll(listener);
            }
            plugin.getLogger().info("Module disabled: " + module.getName());
        }
        enabledModules.clear();
    }

    public boolean isModuleEnabled(String name) {
        return enabledModules.stream().anyMatch(module -> module.getName().equalsIgnoreCase(name));
    }

    public <T extends Module> Optional<T> getModule(Class<T> type) {
        // Returns the first enabled module that is an instance of the type, so a subclass also
        // matches.
        return enabledModules.stream().filter(type::isInstance).findFirst().map(type::cast);
    }

    public List<Module> getRegisteredModules() {
        return Collections.unmodifiableList(modules);
    }

    private boolean isEnabledInConfig(Module module) {
        return plugin.getConfigManager()
                .getConfig("modules.yml")
                .getBoolean("modules." + module.getName().toLowerCase(), true);
    }
}
