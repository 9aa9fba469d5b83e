/*
 * Expands placeholders in a string and turns the result into an Adventure component. Substitution
 * runs in a fixed order: simple tokens, then animation frames, then simple tokens again, then
 * PlaceholderAPI when a player is given. Because frames are inserted before the second simple
 * pass, tokens inside a frame's text are replaced as well.
 */
package com.lanveren.gideonlobby.text;

import com.lanveren.gideonlobby.GideonLobby;
import com.lanveren.gideonlobby.utils.ColorUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class TextParser {
    /**
     * Matches tokens such as %gideonlobby_animation_spawn-title% and captures the id after the
     * prefix, made of letters, digits, underscores and hyphens.
     */
    private static final Pattern ANIMATION_PATTERN = Pattern.compile("%gideonlobby_animation_([a-zA-Z0-9_-]+)%");
    private final GideonLobby plugin;

    public TextParser(GideonLobby plugin) {
        this.plugin = plugin;
    }

    public Component parse(Player player, String value) {
        return ColorUtils.component(parseToString(player, value));
    }

    public String parseToString(Player player, String value) {
        String output = value == null ? "" : value;
        output = applyInternalPlaceholders(player, output);
        output = applySimplePlaceholders(player, output);
        if (player != null) {
            output = plugin.getPlaceholderAPIHook().parse(player, output);
        }
        return output;
    }

    private String applyInternalPlaceholders(Player player, String value) {
        String output = applySimplePlaceholders(player, value);
        Matcher matcher = ANIMATION_PATTERN.matcher(output);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement stops a $ or backslash in the frame text from being read as a group
            // reference.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(plugin.getAnimationManager().frame(matcher.group(1))));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    private String applySimplePlaceholders(Player player, String value) {
        String output = value
            .replace("%gideonlobby_version%", plugin.getPluginMeta().getVersion())
            .replace("<online>", String.valueOf(Bukkit.getOnlinePlayers().size()));
        // Without a player, the player tokens stay in the text untouched.
        if (player != null) {
            output = output
                .replace("<player>", player.getName())
                .replace("%player_name%", player.getName())
                .replace("<rank>", plugin.getLuckPermsHook().getPrimaryGroup(player))
                .replace("<ping>", String.valueOf(player.getPing()))
                .replace("%player_ping%", String.valueOf(player.getPing()));
        }
        return output;
    }
}
