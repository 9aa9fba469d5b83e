// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private Server server;
    private PluginMeta meta;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    /**
     * Called by the server that loads the plug-in, before it is enabled.
     */
    public final void init(Server server, PluginMeta meta, File dataFolder) {
        this.server = server;
        this.meta = meta;
        this.dataFolder = dataFolder;
        meta.commands().forEach((name, aliases) -> commands.put(name.toLowerCase(), new PluginCommand(name, aliases)));
        logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Parameters are not filled in, so "{0}" prints as written; Bukkit's console
                // formats them.
                System.out.println("[" + meta.getName() + "] " + record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final Server getServer() {
        return server;
    }

    public final PluginMeta getPluginMeta() {
        return meta;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final Logger getLogger() {
        return logger;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Enables or disables the plug-in, calling onEnable or onDisable.
     */
    public final void setEnabled(boolean value) {
        if (enabled == value) return;
        enabled = value;
        if (value) onEnable(); else onDisable();
    }

    /**
     * The command that plugin.yml declares under that name, else null.
     */
    public final PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public final Map<String, PluginCommand> commands() {
        return commands;
    }

    /**
     * Copies a resource of the plug-in's class loader into the data folder; an existing file is kept
     * unless replace is true.
     */
    public final void saveResource(String name, boolean replace) {
        File target = new File(dataFolder, name);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found");
            // Returns silently here; Bukkit logs a warning that the file already exists.
            if (target.exists() && !replace) return;
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
