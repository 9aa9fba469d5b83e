/*
 * Builds a table of sounds, each with a volume and pitch, from the sounds section of config.yml,
 * and plays an entry to a player at that player's own location. reload clears and refills the
 * table, logging a warning and skipping each entry whose name cannot be resolved. Name resolution
 * first tries the text as a registry key, then rewrites underscore-style names into dotted keys.
 */
package com.lanveren.gideonlobby.sound;

import com.lanveren.gideonlobby.GideonLobby;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public final class SoundManager {
    private final GideonLobby plugin;
    private final Map<String, ConfiguredSound> sounds = new HashMap<>();

    public SoundManager(GideonLobby plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        sounds.clear();
        ConfigurationSection root = plugin.getConfigManager().getConfig("config.yml").getConfigurationSection("sounds");
        if (root == null) {
            plugin.getLogger().warning("[Config] No existe la seccion sounds en config.yml.");
            return;
        }
        for (String id : root.getKeys(false)) {
            Sound sound = parseSound(root.getString(id + ".sound"));
            if (sound == null) {
                plugin.getLogger().warning("[Config] Sonido invalido en sounds." + id + ".sound: '"
                    + root.getString(id + ".sound", "") + "'.");
                continue;
            }
            // Ids are lowercased here and in play, so lookups ignore case. Volume and pitch
            // default to 1.0.
            sounds.put(id.toLowerCase(), new ConfiguredSound(sound, (float) root.getDouble(id + ".volume", 1.0D),
                (float) root.getDouble(id + ".pitch", 1.0D)));
        }
    }

    public void play(Player player, String id) {
        // A null id is looked up as the empty string rather than throwing.
        ConfiguredSound sound = sounds.get(id == null ? "" : id.toLowerCase());
        if (player == null || sound == null) {
            return;
        }
        player.playSound(player.getLocation(), sound.sound(), sound.volume(), sound.pitch());
    }

    public int soundCount() {
        return sounds.size();
    }

    public Sound parseSound(String key) {
        if (key == null || key.isBlank()) {
            return null;
        }
        // Trimming and lowercasing with the root locale let " UI.BUTTON.CLICK " resolve the same
        // as ui.button.click.
        String normalized = key.trim().toLowerCase(Locale.ROOT);
        Sound direct = soundByKey(normalized);
        if (direct != null) {
            return direct;
        }
        // Fall back to converting enum-style names (e.g. entity_player_levelup) into registry keys.
        String unprefixedKey = normalized.startsWith("minecraft:") ? normalized.substring("minecraft:".length()) : normalized;
        // These two families need fixed prefixes because their keys keep an underscore:
        // block_note_block_pling becomes block.note_block.pling, and music_disc_cat becomes
        // music_disc.cat.
        if (unprefixedKey.startsWith("block_note_block_")) {
            return soundByKey("block.note_block." + unprefixedKey.substring("block_note_block_".length()).replace('_', '.'));
        }
        if (unprefixedKey.startsWith("music_disc_")) {
            return soundByKey("music_disc." + unprefixedKey.substring("music_disc_".length()).replace('_', '.'));
        }
        int firstUnderscore = unprefixedKey.indexOf('_');
        // Needs an underscore that is neither the first nor the last character, so "levelup" or
        // "_x" returns null.
        if (firstUnderscore <= 0 || firstUnderscore >= unprefixedKey.length() - 1) {
            return null;
        }
        // Every underscore becomes a dot: block_stone_break gives block.stone.break.
        String dottedKey = unprefixedKey.substring(0, firstUnderscore) + '.' + unprefixedKey.substring(firstUnderscore + 1).replace('_', '.');
        return soundByKey(dottedKey);
    }

    private Sound soundByKey(String key) {
        // Keys without a namespace get minecraft: prepended. fromString gives null for malformed
        // text, and that null is passed on.
        NamespacedKey soundKey = NamespacedKey.fromString(key.contains(":") ? key : "minecraft:" + key);
        return soundKey == null ? null : Registry.SOUNDS.get(soundKey);
    }

    private record ConfiguredSound(Sound sound, float volume, float pitch) {
    }
}
