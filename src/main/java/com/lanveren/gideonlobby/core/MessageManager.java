/*
 * Turns message templates from messages.yml into Adventure components, putting the prefix from the
 * same file in front and filling simple angle-bracket placeholders before parsing. Parsing goes
 * through the plugin's text parser when one exists, and through ColorUtils otherwise.
 */
package com.lanveren.gideonlobby.core;

import com.lanveren.gideonlobby.GideonLobby;
import com.lanveren.gideonlobby.utils.ColorUtils;

import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public final class MessageManager {
    private final GideonLobby plugin;
    private final MiniMessage miniMessage = MiniMessage.miniMessage();
    private String prefix;

    public MessageManager(GideonLobby plugin) {
        this.plugin = plugin;
        // Reads messages.yml during construction, so the config manager must already have loaded
        // it or getConfig throws.
        reload();
    }

    public void reload() {
        this.prefix = plugin.getConfigManager().getConfig("messages.yml").getString("prefix", "<gray>[<gold>GideonLobby</gold>]</gray> <white>");
    }

    public Component component(String message) {
        // The parser is given a null player, so these messages are parsed without any player
        // context.
        return plugin.getTextParser() == null ? ColorUtils.component(message) : plugin.getTextParser().parse(null, message);
    }

    public Component prefixed(String path) {
        return component(prefix + getRaw(path));
    }

    public Component prefixed(String path, Map<String, String> placeholders) {
        String message = prefix + getRaw(path);
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            // This is plain text substitution over the prefix and the message together: with key
            // "player" and value "Steve", every "<player>" becomes "Steve" before parsing.
            message = message.replace("<" + entry.getKey() + ">", entry.getValue());
        }
        return component(message);
    }

    public void send(CommandSender sender, String path) {
        sender.sendMessage(prefixed(path));
    }

    public void send(CommandSender sender, String path, Map<String, String> placeholders) {
        sender.sendMessage(prefixed(path, placeholders));
    }

    public String getRaw(String path) {
        FileConfiguration messages = plugin.getConfigManager().getConfig("messages.yml");
        // A missing path returns a visible red placeholder text instead of null, so senders never
        // get an empty message.
        return messages.getString(path, "<red>Missing message: " + path);
    }

    public boolean has(String path) {
        return plugin.getConfigManager().getConfig("messages.yml").contains(path);
    }

    public MiniMessage miniMessage() {
        return miniMessage;
    }
}
