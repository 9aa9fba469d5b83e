/*
 * Tests what happens around a join. Spawn is set through PlayerModule. A join clears the
 * inventory, restores health, food and fire ticks, and moves the player to spawn. The first join
 * greets the player by name, and a later join shows the short join line. Chat keeps MiniMessage
 * tags literal unless the sender has the colour permission. A world left out of worlds.enabled
 * gets none of this handling.
 */
package com.lanveren.gideonlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.lanveren.gideonlobby.modules.player.PlayerModule;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * Join handling, chat format, managed worlds.
 */
class JoinTest extends LobbyTest {

    private void setSpawn(String world) {
        // orElseThrow fails the test at once if the player module is not loaded; the spawn is
        // 10.5, 70, -3.5, facing yaw 90.
        plugin.getModuleManager().getModule(PlayerModule.class).orElseThrow()
                .setSpawn(new Location(server.world(world), 10.5, 70, -3.5, 90, 0));
    }

    @Test
    void joinResetsPlayerSendsToSpawnAndGreets() {
        setSpawn("world");
        // The stand-in joins every player fresh: this stands for a saved state, and the reload
        // registers the modules' handlers again after it.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void bring(PlayerJoinEvent event) {
                // Health 4, food 3 and fire 100 are values the join reset must bring back to 20,
                // 20 and 0.
                event.getPlayer().getInventory().setItem(0, new ItemStack(Material.STONE));
                event.getPlayer().setHealth(4);
                event.getPlayer().setFoodLevel(3);
                event.getPlayer().setFireTicks(100);
            }
        }, plugin);
        console("gideonlobby reload");
        Player steve = server.join("Steve");
        assertNull(steve.getInventory().getItem(0));
        assertEquals(20, steve.getHealth());
        assertEquals(20, steve.getFoodLevel());
        assertEquals(0, steve.getFireTicks());
        assertEquals(10.5, steve.getLocation().getX());
        assertEquals(70, steve.getLocation().getY());
        // The first join shows the first-time welcome; after quitting, a second join ends with
        // "[+] Steve", so earlier joins are remembered.
        assertEquals("Bienvenido por primera vez, Steve!", lastMessage(steve));
        server.quit(steve);
        assertEquals("[+] Steve", lastMessage(server.join("Steve")));
    }

    @Test
    void chatShowsFormatToEveryViewerWithColoursOnlyByPermission() {
        Player steve = server.join("Steve");
        Player alex = server.join("Alex");
        // Without the colour permission the tag is shown literally, both to the viewer and to the
        // sender; with it, the tag is parsed and disappears from the plain text.
        server.chat(steve, "<red>hola");
        assertEquals("Steve: <red>hola", lastMessage(alex));
        assertEquals("Steve: <red>hola", lastMessage(steve));
        steve.setPermission("gideonlobby.chat.color", true);
        server.chat(steve, "<red>hola");
        assertEquals("Steve: hola", lastMessage(alex));
    }

    @Test
    void worldsLeftOutOfEnabledAreLeftAlone() {
        // Spawn lies in lobby, and only lobby is managed, while Steve stays in world. After a
        // second of ticks he has not been moved, sees the vanilla join line, cannot fly, holds no
        // item in slot 4 and has no boss bar.
        setSpawn("lobby");
        configure("config.yml", "worlds.enabled", List.of("lobby"));
        Player steve = server.join("Steve");
        server.move(steve, 3, 64, 3);
        server.tick(20);
        assertEquals("world", steve.getWorld().getName());
        assertEquals("Steve joined the game", lastMessage(steve));
        assertFalse(steve.getAllowFlight());
        assertNull(steve.getInventory().getItem(4));
        assertTrue(steve.bossBars().isEmpty());
    }
}
