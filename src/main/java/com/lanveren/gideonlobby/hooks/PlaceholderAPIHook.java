/*
 * Looks up PlaceholderAPI's static setPlaceholders(Player, String) by reflection once, at
 * construction, so placeholders can be filled in without a compile-time dependency. parse returns
 * the input text unchanged when the plugin is disabled, the lookup failed, either argument is
 * null, or the reflective call throws.
 */
package com.lanveren.gideonlobby.hooks;

import com.lanveren.gideonlobby.GideonLobby;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Optional PlaceholderAPI bridge isolated behind reflection.
 */
public final class PlaceholderAPIHook {

    private final boolean enabled;
    /**
     * Stays null when the reflective lookup fails, so parse checks it as well as enabled.
     */
    private Method setPlaceholdersMethod;

    public PlaceholderAPIHook(GideonLobby plugin) {
        this.enabled = Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");
        if (enabled) {
            try {
                Class<?> placeholderApi = Class.forName("me.clip.placeholderapi.PlaceholderAPI");
                setPlaceholdersMethod = placeholderApi.getMethod("setPlaceholders", Player.class, String.class);
            } catch (ReflectiveOperationException exception) {
                plugin.getLogger().warning("PlaceholderAPI hook could not initialize: " + exception.getMessage());
            }
        }
        // Reports "enabled" whenever the plugin is present, even if the method lookup above failed
        // and logged a warning.
        plugin.getLogger().info("PlaceholderAPI hook: " + (enabled ? "enabled" : "not found"));
    }

    public String parse(Player player, String text) {
        if (!enabled || setPlaceholdersMethod == null || player == null || text == null) {
            return text;
        }
        try {
            // The method is static, so the receiver is null; the result is cast straight to
            // String.
            return (String) setPlaceholdersMethod.invoke(null, player, text);
        } catch (ReflectiveOperationException exception) {
            return text;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
