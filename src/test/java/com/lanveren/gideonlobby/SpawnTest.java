/*
 * Tests /setspawn and /spawn. The saved spawn keeps world, position, yaw and pitch in config.yml
 * and survives a reload. /spawn moves the player one tick later, warns when no spawn is set and
 * refuses the console. Ops and holders of gideonlobby.vip.spawn arrive four blocks higher and
 * already flying.
 */
package com.lanveren.gideonlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * Set spawn and spawn.
 */
class SpawnTest extends LobbyTest {

    @Test
    void setSpawnSavesPositionAndFacingThatSpawnUsesAfterReload() {
        Player steve = server.join("Steve");
        steve.setOp(true);
        // Yaw 90 and pitch 15 let the test tell that facing is saved and restored, not only
        // position.
        server.move(steve, 10.5, 70, -3.5, 90, 15);
        command(steve, "/setspawn");
        assertEquals("[GideonLobby] Spawn guardado en tu posicion actual.", lastMessage(steve));

        // Reading the file from disk shows that /setspawn writes config.yml, not just the
        // in-memory config.
        FileConfiguration saved = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "config.yml"));
        assertEquals("world", saved.getString("spawn.world"));
        assertEquals(10.5, saved.getDouble("spawn.x"));
        assertEquals(70, saved.getDouble("spawn.y"));
        assertEquals(-3.5, saved.getDouble("spawn.z"));
        assertEquals(90, saved.getDouble("spawn.yaw"));
        assertEquals(15, saved.getDouble("spawn.pitch"));

        // The reload makes the plugin read the spawn back from the file before Alex uses it.
        console("gideonlobby reload");
        Player alex = server.join("Alex");
        server.move(alex, 40, 64, 40, 0, 0);
        command(alex, "/spawn");
        // The teleport lands a tick after the command, so the location is read only after one
        // tick.
        server.tick(1);
        Location at = alex.getLocation();
        assertEquals(10.5, at.getX());
        assertEquals(70, at.getY());
        assertEquals(-3.5, at.getZ());
        assertEquals(90, at.getYaw());
        assertEquals(15, at.getPitch());
        // Alex is a plain player, so he lands at the exact saved height and is not flying.
        assertFalse(alex.isFlying());
        assertEquals("[GideonLobby] Has sido enviado al spawn.", lastMessage(alex));
    }

    @Test
    void spawnRaisesVipsRefusesTheConsoleAndWarnsWhenUnset() {
        Player alex = server.join("Alex");
        command(alex, "/spawn");
        assertEquals("[GideonLobby] El spawn no esta configurado. Usa /setspawn.", lastMessage(alex));
        console("spawn");
        assertTrue(server.getConsoleSender().messages()
                .contains("[GideonLobby] Este comando solo puede usarlo un jugador."));

        Player steve = server.join("Steve");
        steve.setOp(true);
        Player vip = server.join("Vip");
        vip.setPermission("gideonlobby.vip.spawn", true);
        server.move(steve, 5.5, 64, 5.5);
        command(steve, "/setspawn");
        server.move(steve, 30, 64, 30);
        for (Player player : new Player[] {steve, vip}) {
            command(player, "/spawn");
            server.tick(1);
            // The spawn was set at y 64, so both the op and the VIP land at 68, four higher, at
            // the same x of 5.5. The player's name is the assertion message, so a failure says who
            // failed.
            assertEquals(68, player.getLocation().getY(), player.getName());
            assertEquals(5.5, player.getLocation().getX(), player.getName());
            assertTrue(player.isFlying(), player.getName());
            assertTrue(player.messages().contains("[GideonLobby] Spawn VIP: apareces en el aire y puedes volar."));
        }
    }
}
