package com.lanveren.gideonlobby;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a fresh folder and loads GideonLobby from the test class path, as a
 * Paper server loads it from its jar; the plug-in's files stay in the folder across a restart.
 */
abstract class LobbyTest {
    @TempDir
    Path folder;
    Server server;
    GideonLobby plugin;

    @BeforeEach
    void start() {
        // Each test gets a fresh temporary folder, so files edited by one test never reach
        // another.
        server = Server.start(folder.toFile());
        plugin = (GideonLobby) server.load(LobbyTest.class.getClassLoader());
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    void restart() {
        stop();
        // @TempDir keeps the same folder for the whole test, so files written before a restart are
        // read again after it.
        start();
    }

    /**
     * Edits one of the plug-in's YAML files on disk, then the console reloads the plug-in.
     */
    void configure(String file, String path, Object value) {
        // The in-memory config is changed, then saved, and the reload reads it back from disk.
        plugin.getConfigManager().getConfig(file).set(path, value);
        plugin.getConfigManager().save(file);
        console("gideonlobby reload");
    }

    void console(String command) {
        server.dispatchCommand(server.getConsoleSender(), command);
    }

    void command(Player player, String command) {
        server.dispatchCommand(player, command);
    }

    /**
     * What the plug-in logs from now on.
     */
    List<String> logged() {
        List<String> messages = new ArrayList<>();
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                messages.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return messages;
    }

    String lastMessage(Player player) {
        // Fails with IndexOutOfBoundsException when the player has received no message.
        return player.messages().get(player.messages().size() - 1);
    }
}
