/*
 * Checks the lobby's movement through the test server. A jump in mid-air gives a single upward
 * push and switches flight off until the player lands on another block, while players using /fly
 * or creative flight are left alone. A slime block underfoot launches the player once per
 * cooldown.
 */
package com.lanveren.gideonlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

/**
 * Double jump and launch pads.
 */
class MovementTest extends LobbyTest {

    @Test
    void doubleJumpLaunchesAndRearmsOnLanding() {
        Player steve = server.join("Steve");
        server.move(steve, 0.5, 65.5, 0.5);
        server.jump(steve);
        assertEquals(0.9, steve.getVelocity().getY());
        assertFalse(steve.isFlying());
        assertFalse(steve.getAllowFlight());
        // The first move down to y 64 still leaves allow-flight off; only the move to x 1.5, into
        // the next block, turns it back on.
        server.move(steve, 0.5, 64, 0.5);
        assertFalse(steve.getAllowFlight());
        server.move(steve, 1.5, 64, 0.5);
        assertTrue(steve.getAllowFlight());
    }

    @Test
    void doubleJumpLeavesFlyUsersAndCreativeAlone() {
        Player steve = server.join("Steve");
        steve.setPermission("gideonlobby.fly", true);
        command(steve, "fly");
        // With /fly on, the jump must not launch: vertical velocity stays 0 and flight permission
        // stays on.
        server.jump(steve);
        assertFalse(steve.isFlying());
        assertTrue(steve.getAllowFlight());
        assertEquals(0, steve.getVelocity().getY());
        Player alex = server.join("Alex");
        alex.setGameMode(GameMode.CREATIVE);
        alex.setAllowFlight(true);
        server.jump(alex);
        assertTrue(alex.isFlying());
        assertEquals(0, alex.getVelocity().getY());
    }

    @Test
    void launchPadLaunchesOncePerCooldown() throws InterruptedException {
        Player steve = server.join("Steve");
        server.setBlock(steve.getWorld(), 0, 63, 0, Material.SLIME_BLOCK);
        server.move(steve, 0.6, 64, 0.5);
        assertEquals(0.8, steve.getVelocity().getY());
        steve.setVelocity(new Vector(0, 0, 0));
        server.move(steve, 0.7, 64, 0.5);
        assertEquals(0, steve.getVelocity().getY());
        // The wait is real time and no ticks pass, so the pad cooldown runs on the clock. The move
        // at x 0.7 before it gave no launch; the move after it launches again.
        Thread.sleep(850);
        server.move(steve, 0.6, 64, 0.5);
        assertEquals(0.8, steve.getVelocity().getY());
    }
}
