/*
 * Tests the compass navigator. It lands in hotbar slot 4 ten ticks after joining or changing world
 * and cannot be moved or dropped. Using it opens the configured menu, or the built-in GUI when
 * navigator.menu names no menu, and a repeat use inside the cooldown opens nothing. A click on a
 * server in the GUI runs that server's prefixed commands and closes the inventory.
 */
package com.lanveren.gideonlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/**
 * Navigator item, opening it, clicks in its built-in GUI.
 */
class NavigatorTest extends LobbyTest {

    /**
     * Waits the ten ticks the compass needs to arrive and selects slot 4, so use() acts on the
     * compass.
     */
    private Player holdingCompass() {
        Player steve = server.join("Steve");
        server.tick(10);
        server.hold(steve, 4);
        return steve;
    }

    /**
     * Fails with NullPointerException when no inventory is open, because getOpenedInventory() is
     * then null.
     */
    private Material openAt(Player player, int slot) {
        return player.getOpenedInventory().getItem(slot).getType();
    }

    @Test
    void compassComesAfterDelayInEachWorldAndStaysLocked() {
        Player steve = server.join("Steve");
        // Nine ticks leave slot 4 empty and the tenth fills it, which pins the delay at exactly
        // ten ticks.
        server.tick(9);
        assertNull(steve.getInventory().getItem(4));
        server.tick(1);
        assertEquals(Material.COMPASS, steve.getInventory().getItem(4).getType());
        server.click(steve, 4, ClickType.LEFT);
        server.hold(steve, 4);
        server.drop(steve);
        assertEquals(Material.COMPASS, steve.getInventory().getItem(4).getType());
        // Clearing first shows that the compass seen after the world change was given again, not
        // left over.
        steve.getInventory().clear();
        server.world(steve, "other");
        server.tick(10);
        assertEquals(Material.COMPASS, steve.getInventory().getItem(4).getType());
    }

    @Test
    void compassOpensConfiguredMenuOncePerCooldown() {
        Player steve = holdingCompass();
        server.use(steve);
        assertEquals(Material.BOOK, openAt(steve, 15));
        server.close(steve);
        // The second use comes right after closing with no ticks in between, so it falls inside
        // the cooldown.
        server.use(steve);
        assertNull(steve.getOpenedInventory());
    }

    @Test
    void compassOpensBuiltInGuiWithoutTheMenu() {
        configure("config.yml", "navigator.menu", "missing");
        Player steve = holdingCompass();
        server.use(steve);
        assertEquals(Material.STONE, openAt(steve, 15));
    }

    @Test
    void guiClickRunsServerCommandsAndCloses() {
        configure("config.yml", "navigator.menu", "missing");
        // Each entry is prefix:argument. server: should send a Connect plugin message, player:
        // runs as the player, and console: runs from the console. Both spawn runs fail, one
        // because no spawn is set and one because the console is not a player, and the two message
        // checks catch each failure.
        configure("config.yml", "navigator.servers.survival.commands",
                List.of("server:survival", "player:spawn", "console:spawn"));
        Player steve = holdingCompass();
        server.use(steve);
        // Slot 11 holds the survival entry in the built-in GUI.
        server.click(steve, 11, ClickType.LEFT);
        assertEquals(List.of("Connect survival"), steve.pluginMessages());
        assertTrue(lastMessage(steve).contains("El spawn no esta configurado"));
        List<String> console = server.getConsoleSender().messages();
        assertTrue(console.get(console.size() - 1).contains("solo puede usarlo un jugador"));
        assertNull(steve.getOpenedInventory());
    }
}
