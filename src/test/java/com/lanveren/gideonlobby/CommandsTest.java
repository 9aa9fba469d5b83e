/*
 * Drives the /gideonlobby command and its /globby alias through LobbyTest's dispatch helpers, then
 * checks the Spanish lines each sender received. join clears a new player's messages, so join
 * greetings never satisfy a check. got matches fragments, and exact list checks compare whole
 * lines. The tests cover help filtering, info, modules, debug, reload from disk and tab completion
 * by permission and prefix.
 */
package com.lanveren.gideonlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * Help, info, modules, debug, reload and tab completion of /gideonlobby.
 */
class CommandsTest extends LobbyTest {

    /**
     * The op flag decides whether the player holds every permission, so one call makes either an
     * admin or a plain player.
     */
    private Player join(String name, boolean op) {
        Player player = server.join(name);
        player.setOp(op);
        player.messages().clear();
        return player;
    }

    /**
     * A substring match lets a check ignore the message prefix and the rest of a help line.
     */
    private static boolean got(List<String> messages, String text) {
        return messages.stream().anyMatch(line -> line.contains(text));
    }

    @Test
    void helpListsOnlyPermittedLinesUnderTheTypedLabel() {
        Player alex = join("Alex", false);
        // With no permissions, help lists only the help and spawn lines, and each line is printed
        // under the label the player typed.
        command(alex, "/globby");
        assertTrue(got(alex.messages(), "/globby help - Muestra esta ayuda."));
        assertTrue(got(alex.messages(), "/spawn - Te envia al spawn"));
        assertFalse(got(alex.messages(), " info - "));
        assertFalse(got(alex.messages(), "/setspawn"));

        // The admin node unlocks the debug line but not reload, so reload is gated by a different
        // permission.
        alex.setPermission("gideonlobby.admin", true);
        command(alex, "/globby help");
        assertTrue(got(alex.messages(), "/globby debug - "));
        assertFalse(got(alex.messages(), " reload - "));

        Player steve = join("Steve", true);
        // An unknown subcommand falls back to help, and an op sees every line, including the other
        // commands'.
        command(steve, "/gideonlobby nada");
        for (String line : List.of("/gideonlobby info - ", "/gideonlobby reload - ", "/gideonlobby modules - ",
                "/setspawn - ", "/fly - ", "/speed <value> - ", "/gm <mode> - ")) {
            assertTrue(got(steve.messages(), line), line);
        }
    }

    @Test
    void infoReportsVersionServerModulesCountsWorldsAndHooks() {
        Player steve = join("Steve", true);
        command(steve, "/gideonlobby info");
        List<String> lines = steve.messages();
        assertTrue(lines.contains("Version: " + plugin.getPluginMeta().getVersion()));
        assertTrue(lines.contains("Servidor: 1.21.4 (Paper stand-in)"));
        assertTrue(lines.contains("Modulos: 5/5"));
        assertTrue(lines.contains("Menus: " + plugin.getMenuManager().menuCount() + " | Sonidos: "
                + plugin.getSoundManager().soundCount() + " | Regiones: 0"));
        assertTrue(lines.contains("Mundos: todos"));
        assertTrue(lines.contains("Hooks: PAPI OFF | LuckPerms OFF | Vault OFF"));

        Player alex = join("Alex", false);
        command(alex, "/gideonlobby info");
        // A player without permission gets exactly one line, the prefixed no-permission message.
        assertEquals(List.of("[GideonLobby] No tienes permiso para hacer eso."), alex.messages());
    }

    @Test
    void modulesShowOnAndOffAsModulesYmlSaysAfterReload() {
        // configure saves modules.yml and reloads, so the OFF line proves the module states are
        // read again on reload.
        configure("modules.yml", "modules.navigator", false);
        console("gideonlobby modules");
        List<String> lines = server.getConsoleSender().messages();
        assertTrue(lines.contains("OFF | navigator"));
        for (String name : List.of("protection", "movement", "visuals", "player")) {
            assertTrue(lines.contains("ON | " + name), name);
        }
    }

    @Test
    void debugShowsThePlayersRegionAndTheConsolesCounts() {
        // The bounds are given reversed (min 10,80,10 and max -10,60,-10), yet a player at 0,64,0
        // is inside, so the region is sorted per axis into -10..10, 60..80 and -10..10.
        configure("config.yml", "regions.hub", Map.of("world", "world",
                "min", Map.of("x", 10, "y", 80, "z", 10), "max", Map.of("x", -10, "y", 60, "z", -10)));
        Player steve = join("Steve", true);
        command(steve, "/gideonlobby debug");
        assertTrue(steve.messages().contains("Mundo gestionado: ON | Region: hub"));
        assertTrue(steve.messages().contains("Ubicacion: 0, 64, 0"));
        assertTrue(steve.messages().contains("Spawn configurado: OFF"));

        // x = 50 lies outside -10..10, so no region is found.
        server.move(steve, 50, 64, 50);
        command(steve, "/gideonlobby debug");
        assertTrue(steve.messages().contains("Mundo gestionado: ON | Region: ninguna"));

        // The console has no location, so debug shows server counts and no region line.
        console("gideonlobby debug");
        List<String> lines = server.getConsoleSender().messages();
        assertTrue(lines.contains("Jugadores online: 1"));
        assertTrue(lines.contains("Mundos cargados: 1"));
        assertFalse(got(lines, "Region:"));
    }

    @Test
    void reloadAppliesFilesEditedOnDisk() throws Exception {
        File data = plugin.getDataFolder();
        // The files are changed on disk rather than through ConfigManager, so the checks below
        // prove reload reads from disk; a leading slash on a console command is accepted.
        edit(new File(data, "messages.yml").toPath(), "No tienes permiso para hacer eso.", "Acceso denegado.");
        edit(new File(data, "config.yml").toPath(), "enabled: []", "enabled: [lobby]");
        console("/gideonlobby reload");
        assertTrue(server.getConsoleSender().messages().containsAll(
                List.of("[GideonLobby] Recargando GideonLobby...", "[GideonLobby] GideonLobby recargado.")));

        Player alex = join("Alex", false);
        command(alex, "/gideonlobby reload");
        assertEquals("[GideonLobby] Acceso denegado.", lastMessage(alex));
        Player steve = join("Steve", true);
        command(steve, "/gideonlobby info");
        assertTrue(steve.messages().contains("Mundos: lobby"));
    }

    /**
     * Fails on the assertion if the text is not present, so a changed default file cannot silently
     * leave the edit undone.
     */
    private static void edit(Path file, String from, String to) throws Exception {
        String text = Files.readString(file);
        assertTrue(text.contains(from));
        Files.writeString(file, text.replace(from, to));
    }

    @Test
    void tabCompletionFiltersByPermissionAndPrefix() {
        Player steve = join("Steve", true);
        Player alex = join("Alex", false);
        // The non-op sees only help: reload is hidden from him even when it matches the prefix.
        // Prefix matching ignores case ("DE" gives debug), and the full list keeps a fixed order.
        assertEquals(List.of("reload"), server.tabComplete(steve, "/gideonlobby r"));
        assertEquals(List.of(), server.tabComplete(alex, "/gideonlobby r"));
        assertEquals(List.of("help"), server.tabComplete(alex, "/gideonlobby "));
        assertEquals(List.of("help", "info", "reload", "modules", "debug"), server.tabComplete(steve, "/globby "));
        assertEquals(List.of("debug"), server.tabComplete(steve, "/globby DE"));
    }
}
