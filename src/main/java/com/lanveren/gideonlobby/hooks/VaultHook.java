/*
 * Finds Vault's Economy service through the Bukkit services manager, loading the interface by name
 * so Vault classes are not needed at compile time. The provider is resolved once, at construction,
 * and kept as a plain Object. It is null when Vault is disabled, the class cannot be loaded, or no
 * provider is registered, and isEnabled reports exactly that.
 */
package com.lanveren.gideonlobby.hooks;

import com.lanveren.gideonlobby.GideonLobby;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Vault bridge kept dependency-free. The Economy interface is loaded when Vault
 * is present, without requiring Vault classes during compilation.
 */
public final class VaultHook {

    /**
     * Untyped because Economy is never referenced at compile time, so callers must cast it or use
     * reflection; it may be null.
     */
    private final Object economy;

    public VaultHook(GideonLobby plugin) {
        if (!Bukkit.getPluginManager().isPluginEnabled("Vault")) {
            this.economy = null;
            plugin.getLogger().info("Vault hook: not found");
            return;
        }
        this.economy = loadEconomy(plugin);
        plugin.getLogger().info("Vault hook: " + (economy == null ? "no economy provider" : "enabled"));
    }

    public Object getEconomy() {
        return economy;
    }

    public boolean isEnabled() {
        return economy != null;
    }

    private Object loadEconomy(GideonLobby plugin) {
        try {
            Class<?> economyClass = Class.forName("net.milkbowl.vault.economy.Economy");
            RegisteredServiceProvider<?> provider = Bukkit.getServicesManager().getRegistration(economyClass);
            // A missing registration means Vault is loaded with no economy provider, which the
            // constructor logs as "no economy provider".
            return provider == null ? null : provider.getProvider();
        } catch (ClassNotFoundException exception) {
            plugin.getLogger().warning("Vault economy class not found.");
            return null;
        }
    }
}
