/*
 * Checks the plug-in lifecycle. Enabling copies the default YAML files into the data folder and
 * registers five modules in a fixed order, all enabled. It also gives every command an executor
 * and registers the BungeeCord outgoing channel. A restart then honours an edited modules.yml, and
 * stopping the server turns the modules off.
 */
package com.lanveren.gideonlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import com.lanveren.gideonlobby.core.Module;

import org.bukkit.command.PluginCommand;
import org.junit.jupiter.api.Test;

/**
 * Enable and disable.
 */
class EnableTest extends LobbyTest {

    @Test
    void enableCopiesFilesEnablesModulesInOrderAndRegistersCommands() throws Exception {
        File data = plugin.getDataFolder();
        for (String file : List.of("config.yml", "modules.yml", "messages.yml", "menus.yml")) {
            assertTrue(new File(data, file).isFile(), file);
        }
        assertEquals(List.of("protection", "movement", "navigator", "visuals", "player"),
                plugin.getModuleManager().getRegisteredModules().stream().map(Module::getName).toList());
        plugin.getModuleManager().getRegisteredModules()
                .forEach(module -> assertTrue(plugin.getModuleManager().isModuleEnabled(module.getName())));
        for (PluginCommand command : plugin.commands().values()) {
            assertNotNull(command.getExecutor(), command.getName());
        }
        assertTrue(server.getMessenger().isOutgoingChannelRegistered(plugin, "BungeeCord"));

        // The file keeps only navigator: false, so the other modules stay enabled when their key
        // is absent; restart keeps the data folder, so the edit survives.
        Files.writeString(new File(data, "modules.yml").toPath(), "modules:\n  navigator: false\n");
        restart();
        assertFalse(plugin.getModuleManager().isModuleEnabled("navigator"));
        assertTrue(plugin.getModuleManager().isModuleEnabled("player"));
        // After the server stops, the module manager reports even player as disabled, so disabling
        // turns every module off.
        server.stop();
        assertFalse(plugin.getModuleManager().isModuleEnabled("player"));
    }
}
