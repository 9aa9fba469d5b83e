/*
 * Checks that the lobby stops block breaking, block placing, damage and hunger for a plain player.
 * It then checks each way to allow them again: a region flag, a protection key in config.yml, a
 * per-action bypass permission, and leaving the world out of worlds.enabled. The block at 5,63,5
 * is expected to start as stone.
 */
package com.lanveren.gideonlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * Protection.
 */
class ProtectionTest extends LobbyTest {

    @Test
    void plainPlayerCannotBreakPlaceTakeDamageOrHunger() {
        Player steve = server.join("Steve");
        World world = steve.getWorld();
        server.breakBlock(steve, 5, 63, 5);
        server.placeBlock(steve, 5, 64, 5, Material.STONE);
        // Four points of damage and food set to 10 must both be undone, so health and food stay at
        // the full 20.
        server.damage(steve, 4);
        server.food(steve, 10);
        assertEquals(Material.STONE, world.getBlockAt(5, 63, 5).getType());
        assertEquals(Material.AIR, world.getBlockAt(5, 64, 5).getType());
        assertEquals(20, steve.getHealth());
        assertEquals(20, steve.getFoodLevel());
    }

    @Test
    void regionFlagConfigBypassAndUnmanagedWorldsAllow() {
        // Region arena spans x and z 0 to 10 and y 60 to 70 and allows block-break. So 5,63,5
        // breaks, while 20,63,20 outside it stays stone. protection.damage true lets the damage
        // through, taking health from 20 to 16.
        configure("config.yml", "regions.arena", Map.of("world", "world",
                "min", Map.of("x", 0, "y", 60, "z", 0), "max", Map.of("x", 10, "y", 70, "z", 10),
                "flags", Map.of("block-break", true)));
        configure("config.yml", "protection.damage", true);
        Player steve = server.join("Steve");
        World world = steve.getWorld();
        server.breakBlock(steve, 5, 63, 5);
        server.breakBlock(steve, 20, 63, 20);
        server.damage(steve, 4);
        assertEquals(Material.AIR, world.getBlockAt(5, 63, 5).getType());
        assertEquals(Material.STONE, world.getBlockAt(20, 63, 20).getType());
        assertEquals(16, steve.getHealth());

        // Bypass is granted per action: block-break lets the break at 20,63,20 through, yet the
        // placement right after is still stopped.
        steve.setPermission("gideonlobby.bypass.block-break", true);
        server.breakBlock(steve, 20, 63, 20);
        server.placeBlock(steve, 20, 64, 20, Material.STONE);
        assertEquals(Material.AIR, world.getBlockAt(20, 63, 20).getType());
        assertEquals(Material.AIR, world.getBlockAt(20, 64, 20).getType());

        // Once only lobby is managed, this world is unprotected: the placement succeeds and food
        // drops to 10.
        configure("config.yml", "worlds.enabled", List.of("lobby"));
        server.placeBlock(steve, 20, 64, 20, Material.STONE);
        server.food(steve, 10);
        assertEquals(Material.STONE, world.getBlockAt(20, 64, 20).getType());
        assertEquals(10, steve.getFoodLevel());
    }
}
