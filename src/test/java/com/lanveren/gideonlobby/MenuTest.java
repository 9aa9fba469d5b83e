/*
 * Writes a menus.yml before each test. Menu t puts each action type on its own slot, and big and
 * none exist only to test size rounding. The file is then reloaded and Steve joins. click reopens
 * t on every call, so an earlier action cannot leave another menu in front. The tests check
 * actions per click type, the warnings for bad entries, per-player placeholders and row rounding.
 */
package com.lanveren.gideonlobby;

import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.bukkit.event.inventory.ClickType.RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Menus from menus.yml, their actions per click, and the rules beneath.
 */
class MenuTest extends LobbyTest {
    Player steve;

    @BeforeEach
    void menus() throws Exception {
        // Slot e uses an unknown action type, and slot d's right click names a menu that does not
        // exist; both feed the warning test.
        Files.writeString(new File(plugin.getDataFolder(), "menus.yml").toPath(), """
                menus:
                  t:
                    title: "<gold>Menu <player>"
                    size: 20
                    filler: {enabled: true, name: "<gray>F <player>"}
                    items:
                      a: {slot: 0, name: "<green>Hi <player>", actions: {left-click: {type: EXECUTE_COMMAND, command: gideonlobby info},
                          right-click: {type: CONSOLE_COMMAND, command: gideonlobby info}}}
                      b: {slot: 1, actions: {left-click: {type: SEND_MESSAGE, message: "<red>Hola <player>"}, right-click: {type: PLAY_SOUND, sound: error}}}
                      c: {slot: 2, actions: {left-click: {type: TELEPORT}, right-click: {type: CONNECT_SERVER, server: survival}}}
                      d: {slot: 3, actions: {left-click: {type: OPEN_MENU, menu: big}, right-click: {type: OPEN_MENU, menu: nope}}}
                      e: {slot: 4, actions: {left-click: {type: BOGUS}}}
                      f: {slot: 5, actions: {right-click: {type: SEND_MESSAGE, message: right}}}
                      g: {slot: 6, actions: {left-click: {type: SEND_MESSAGE, message: left}, right-click: {type: SEND_MESSAGE, message: right}}}
                  big: {size: 100}
                  none: {size: 0}
                """);
        console("gideonlobby reload");
        steve = server.join("Steve");
        server.tick(20);
    }

    /**
     * Reopening t first makes every click land on that menu, even after an action opened another
     * menu or moved the player.
     */
    void click(int slot, ClickType type) {
        plugin.getMenuManager().open(steve, "t");
        server.click(steve, slot, type);
    }

    @Test
    void clickRunsTheItemsActionForThatClick() {
        // The spawn gives the TELEPORT action on slot 2 a target at x = 7.5.
        configure("config.yml", "spawn", Map.of("world", "world", "x", 7.5, "y", 70.0, "z", 3.5));
        click(0, LEFT);
        // EXECUTE_COMMAND runs as the clicking player, so non-op Steve is refused; CONSOLE_COMMAND
        // runs as the console, so the info output appears in the console's messages.
        assertTrue(lastMessage(steve).endsWith("No tienes permiso para hacer eso."));
        click(0, RIGHT);
        assertTrue(server.getConsoleSender().messages().contains("Hooks: PAPI OFF | LuckPerms OFF | Vault OFF"));
        click(1, LEFT);
        assertEquals("Hola Steve", lastMessage(steve));
        click(1, RIGHT);
        // The sound name "error" plays the villager "no" sound at volume 1.0 and pitch 1.0.
        assertTrue(steve.sounds().contains("minecraft:entity.villager.no 1.0 1.0"));
        click(2, LEFT);
        assertEquals(7.5, steve.getLocation().getX());
        click(2, RIGHT);
        // CONNECT_SERVER sends one BungeeCord plugin message naming the target server.
        assertEquals(List.of("Connect survival"), steve.pluginMessages());
        click(3, LEFT);
        // big asks for 100 slots, and the opened inventory is capped at 54.
        assertEquals(54, steve.getOpenedInventory().getSize());
    }

    @Test
    void unknownTypeOrMenuWarnsAndPlaysTheErrorSound() {
        // logged() is attached before the clicks so both warnings are caught in order: the bad
        // type first, then the missing menu. Each failure also plays the error sound once, which
        // gives the count of 2.
        List<String> warnings = logged();
        click(4, LEFT);
        assertTrue(lastMessage(steve).endsWith("Esa accion no esta bien configurada."));
        click(3, RIGHT);
        assertTrue(lastMessage(steve).endsWith("Ese menu no existe."));
        assertTrue(warnings.get(0).contains("BOGUS") && warnings.get(1).contains("'nope'"), warnings.toString());
        assertEquals(2, steve.sounds().stream().filter(s -> s.startsWith("minecraft:entity.villager.no")).count());
    }

    @Test
    void titleFillerAndItemsRenderPerPlayer() {
        plugin.getMenuManager().open(steve, "t");
        var inventory = steve.getOpenedInventory();
        var plain = PlainTextComponentSerializer.plainText();
        assertEquals("Menu Steve", plain.serialize(inventory.title()));
        assertEquals("Hi Steve", plain.serialize(inventory.getItem(0).getItemMeta().displayName()));
        // Size 20 rounds up to 27 slots, so slot 26 is the last one; it holds no item and shows
        // the filler, with the placeholder resolved.
        assertEquals("F Steve", plain.serialize(inventory.getItem(26).getItemMeta().displayName()));
    }

    @Test
    void clicksFallBackToRightClickAndSizesRoundToRows() {
        // Slot f defines only a right click, so a left click falls back to it; slot g defines
        // both, so each click type runs its own action.
        click(5, LEFT);
        assertEquals("right", lastMessage(steve));
        click(6, LEFT);
        assertEquals("left", lastMessage(steve));
        click(6, RIGHT);
        assertEquals("right", lastMessage(steve));
        // Sizes become whole rows of 9, rounded up and held between one and six rows: 20 gives 27,
        // 100 gives 54 and 0 gives 9.
        for (var size : Map.of("t", 27, "big", 54, "none", 9).entrySet()) {
            plugin.getMenuManager().open(steve, size.getKey());
            assertEquals(size.getValue(), steve.getOpenedInventory().getSize());
        }
    }
}
