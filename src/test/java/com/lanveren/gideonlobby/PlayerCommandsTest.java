/*
 * Runs the player commands and checks both state and the prefixed Spanish replies. /fly toggles
 * flight until the movement module is switched off. /speed turns 1 to 10 into walk or fly speed,
 * depending on whether the player is flying. /gm and its shortcuts change the game mode only for a
 * player who has permission.
 */
package com.lanveren.gideonlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * Fly, speed and game mode.
 */
class PlayerCommandsTest extends LobbyTest {

    /**
     * Op status gives Steve every command used here; the permission check in the last test uses a
     * plain second player instead.
     */
    private Player op() {
        Player steve = server.join("Steve");
        steve.setOp(true);
        return steve;
    }

    @Test
    void flyTogglesAndReportsTheMovementModuleOff() {
        Player steve = op();
        command(steve, "/fly");
        assertTrue(steve.isFlying());
        assertEquals("[GideonLobby] Vuelo activado.", lastMessage(steve));
        command(steve, "/fly");
        assertFalse(steve.isFlying());
        assertEquals("[GideonLobby] Vuelo desactivado.", lastMessage(steve));

        // With modules.movement false, /fly is refused even for an op, and flight stays off.
        configure("modules.yml", "modules.movement", false);
        command(steve, "/fly");
        assertFalse(steve.isFlying());
        assertEquals("[GideonLobby] Ese modulo esta desactivado.", lastMessage(steve));
    }

    @Test
    void speedSetsWalkOrFlySpeedAndRejectsBadValues() {
        Player steve = op();
        // The argument is divided by ten: 5 gives walk speed 0.5F. After /fly, 3 gives fly speed
        // 0.3F while the walk speed keeps 0.5F.
        command(steve, "/speed 5");
        assertEquals(0.5F, steve.getWalkSpeed());
        assertEquals("[GideonLobby] Velocidad cambiada a 5.", lastMessage(steve));
        command(steve, "/fly");
        command(steve, "/speed 3");
        assertEquals(0.3F, steve.getFlySpeed());
        assertEquals(0.5F, steve.getWalkSpeed());

        // Out-of-range and non-numeric arguments get different replies. Neither changes the fly
        // speed, which still reads 0.3F afterwards.
        command(steve, "/speed 11");
        assertEquals("[GideonLobby] La velocidad debe estar entre 1 y 10.", lastMessage(steve));
        command(steve, "/speed abc");
        assertEquals("[GideonLobby] Uso: /speed <1-10>", lastMessage(steve));
        assertEquals(0.3F, steve.getFlySpeed());
    }

    @Test
    void gameModeChangesByShortcutAndArgumentAndChecksPermission() {
        Player steve = op();
        command(steve, "/gmc");
        assertEquals(GameMode.CREATIVE, steve.getGameMode());
        assertEquals("[GideonLobby] Modo de juego cambiado a creative.", lastMessage(steve));
        command(steve, "/gm spectator");
        assertEquals(GameMode.SPECTATOR, steve.getGameMode());
        // An unknown mode name is refused and leaves the game mode at spectator.
        command(steve, "/gm volar");
        assertEquals("[GideonLobby] Modo de juego desconocido: volar", lastMessage(steve));
        assertEquals(GameMode.SPECTATOR, steve.getGameMode());

        Player alex = server.join("Alex");
        // Alex has neither op nor the permission, so /gmc is refused and he stays in survival.
        command(alex, "/gmc");
        assertEquals(GameMode.SURVIVAL, alex.getGameMode());
        assertEquals("[GideonLobby] No tienes permiso para hacer eso.", lastMessage(alex));
    }
}
