package com.lanveren.gideonlobby.hooks;

import com.lanveren.gideonlobby.GideonLobby;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Optional LuckPerms bridge isolated behind reflection, so no LuckPerms classes are needed during
 * compilation.
 */
public final class LuckPermsHook {

    /**
     * Typed as Object so the LuckPerms API interface is never referenced at compile time.
     */
    private final Object luckPerms;

    /**
     * The luckPerms field is final and is checked only here. If LuckPerms is enabled after this
     * constructor runs, the hook stays off until a new instance is made.
     */
    public LuckPermsHook(GideonLobby plugin) {
        // Decided once at construction, like the other hooks; the API object is null when
        // LuckPerms is missing or registered no provider.
        this.luckPerms = Bukkit.getPluginManager().isPluginEnabled("LuckPerms") ? loadApi(plugin) : null;
        plugin.getLogger().info("LuckPerms hook: " + (luckPerms != null ? "enabled" : "not found"));
    }

    public boolean isEnabled() {
        return luckPerms != null;
    }

    /**
     * Only users already loaded by LuckPerms are read; an unloaded user, a missing plugin or any
     * reflective failure gives "default".
     */
    public String getPrimaryGroup(Player player) {
        // With no API object, no reflective lookup is attempted.
        if (luckPerms == null) {
            return "default";
        }
        try {
            // Methods are looked up on the API interfaces rather than the implementation classes,
            // which may not be accessible.
            Object userManager = Class.forName("net.luckperms.api.LuckPerms")
                    .getMethod("getUserManager").invoke(luckPerms);
            Object user = Class.forName("net.luckperms.api.model.user.UserManager")
                    .getMethod("getUser", UUID.class).invoke(userManager, player.getUniqueId());
            if (user == null) {
                return "default";
            }
            return (String) Class.forName("net.luckperms.api.model.user.User")
                    .getMethod("getPrimaryGroup").invoke(user);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            return "default";
        }
    }

    private Object loadApi(GideonLobby plugin) {
        try {
            Class<?> apiClass = Class.forName("net.luckperms.api.LuckPerms");
            // A null registration means LuckPerms has not registered its API service yet.
            RegisteredServiceProvider<?> provider = Bukkit.getServicesManager().getRegistration(apiClass);
            // getProvider returns the registered API instance that getPrimaryGroup later invokes
            // through reflection.
            return provider == null ? null : provider.getProvider();
        } catch (ClassNotFoundException exception) {
            plugin.getLogger().warning("LuckPerms API class not found.");
            return null;
        }
    }
}
