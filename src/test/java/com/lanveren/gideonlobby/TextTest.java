/*
 * Covers the text rules and their helpers. These are placeholders in both <name> and %name% form,
 * legacy and hex colour codes rendered as MiniMessage, and cooldowns kept per scope and duration.
 * Also covered: sound names in three spellings, configured sounds played on menu open and click
 * with bad ones warned and dropped, and fallbacks when PlaceholderAPI and LuckPerms are absent.
 */
package com.lanveren.gideonlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.lanveren.gideonlobby.sound.SoundManager;
import com.lanveren.gideonlobby.utils.ColorUtils;
import com.lanveren.gideonlobby.utils.CooldownManager;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/**
 * Placeholders and colours, sounds, hooks; and the text, cooldown and sound rules.
 */
class TextTest extends LobbyTest {

    @Test
    void placeholdersAreReplaced() {
        // Set straight on the loaded config; a single-frame animation always yields its frame, A.
        plugin.getConfigManager().getConfig("config.yml").set("animations.one", Map.of("frames", List.of("A")));
        // An interval of a trillion keeps this animation on its first frame, B, for the whole
        // test.
        configure("config.yml", "animations.slow", Map.of("interval", 1_000_000_000_000L, "frames", List.of("B", "C")));
        Player steve = server.join("Steve");
        server.join("Alex");
        // Expected, in order: name Steve, 2 online once Alex joins, rank default, ping 0, the name
        // again via %player_name%, the version from plugin.yml, then the two animation frames.
        assertEquals("Steve 2 default 0 Steve " + plugin.getPluginMeta().getVersion() + " A B",
                plugin.getTextParser().parseToString(steve, "<player> <online> <rank> <ping> %player_name% "
                        + "%gideonlobby_version% %gideonlobby_animation_one% %gideonlobby_animation_slow%"));
    }

    @Test
    void colourCodesHexAndMiniMessageRender() {
        // Each key is legacy input and each value the MiniMessage it must serialize to. &c becomes
        // red, &l bold and &#12ab34 a hex colour. MiniMessage tags in the input pass through
        // unchanged, also when mixed with legacy codes.
        Map.of("&cA&lB", "<red>A<bold>B", "&#12ab34A", "<#12ab34>A", "<green>A", "<green>A",
                "&cA <#12ab34>B &aC", "<red>A <#12ab34>B <green>C").forEach((text, mini) ->
                assertEquals(mini, MiniMessage.miniMessage().serialize(ColorUtils.component(text)), text));
    }

    @Test
    void cooldownsHoldPerScopeAndDuration() {
        CooldownManager cooldowns = new CooldownManager();
        UUID id = UUID.randomUUID();
        assertFalse(cooldowns.isOnCooldown("a", id, 5000));
        cooldowns.mark("a", id, 5000);
        assertTrue(cooldowns.isOnCooldown("a", id, 5000));
        // The duration is part of the check: with 0 ms the mark already counts as expired. Scope b
        // holds no mark, even for the same UUID.
        assertFalse(cooldowns.isOnCooldown("a", id, 0));
        assertFalse(cooldowns.isOnCooldown("b", id, 5000));
    }

    @Test
    void soundKeysParseInEveryForm() {
        SoundManager sounds = plugin.getSoundManager();
        // A dotted key, a namespaced key and an enum-style constant name must all give the same
        // key.
        for (String key : List.of("entity.player.levelup", "minecraft:entity.player.levelup", "ENTITY_PLAYER_LEVELUP")) {
            assertEquals("minecraft:entity.player.levelup", sounds.parseSound(key).getKey().toString(), key);
        }
        // Here the underscore inside note_block must stay while the others become dots, so
        // replacing every underscore would not match.
        assertEquals("minecraft:block.note_block.pling", sounds.parseSound("BLOCK_NOTE_BLOCK_PLING").getKey().toString());
        // An unknown key gives null instead of throwing.
        assertNull(sounds.parseSound("entity.nothing.here"));
    }

    @Test
    void configuredSoundsPlayAndUnknownOnesAreWarnedAndSkipped() {
        Player steve = server.join("Steve");
        plugin.getMenuManager().open(steve, "servers");
        server.click(steve, 11, ClickType.RIGHT);
        // Opening the servers menu plays chest open, and the right-click on slot 11 plays button
        // click, each at volume 1 and pitch 1.
        assertEquals(List.of("minecraft:block.chest.open 1.0 1.0", "minecraft:ui.button.click 1.0 1.0"), steve.sounds());

        // The list is taken before configure yet checked after it, so logged() must return a list
        // that keeps collecting.
        List<String> warnings = logged();
        configure("config.yml", "sounds.menu-open.sound", "no.such.sound");
        assertTrue(warnings.contains("[Config] Sonido invalido en sounds.menu-open.sound: 'no.such.sound'."), warnings.toString());
        plugin.getMenuManager().open(steve, "servers");
        // The menu opens again without any sound, so the count stays at two, and soundCount() of 2
        // shows the bad entry was not kept.
        assertEquals(2, steve.sounds().size());
        assertEquals(2, plugin.getSoundManager().soundCount());
    }

    @Test
    void absentHooksFallBack() {
        Player steve = server.join("Steve");
        // Without PlaceholderAPI the text comes back unchanged, and without LuckPerms the group is
        // default.
        assertEquals("%vault_eco_balance%", plugin.getPlaceholderAPIHook().parse(steve, "%vault_eco_balance%"));
        assertEquals("default", plugin.getLuckPermsHook().getPrimaryGroup(steve));
    }
}
