package com.lanveren.gideonlobby.commands;

import com.lanveren.gideonlobby.GideonLobby;

import java.util.Locale;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Serves /gm and its shortcuts /gms, /gmc, /gma and /gmsp; the shortcuts fix the mode by their
 * label, while /gm reads it from its first argument.
 */
public final class GameModeCommand implements CommandExecutor {

    private final GideonLobby plugin;

    public GameModeCommand(GideonLobby plugin) {
        this.plugin = plugin;
    }

    /**
     * Every path returns true, so Bukkit never prints the plugin.yml usage line; all feedback
     * comes from message keys.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        // The console and command blocks are turned away before the permission check, because the
        // mode is always set on the sender itself.
        if (!(sender instanceof Player player)) {
            plugin.getMessageManager().send(sender, "general.player-only");
            return true;
        }
        if (!player.hasPermission("gideonlobby.gamemode")) {
            plugin.getMessageManager().send(player, "general.no-permission");
            return true;
        }
        // Only /gm itself has no fixed mode, so it alone reads the first argument.
        GameMode mode = modeForLabel(label);
        if (mode == null) {
            if (args.length == 0) {
                plugin.getMessageManager().send(player, "gamemode.usage");
                return true;
            }
            mode = parseMode(args[0]);
            if (mode == null) {
                // The argument is echoed exactly as typed, not lowercased.
                plugin.getMessageManager().send(player, "gamemode.invalid", Map.of("mode", args[0]));
                return true;
            }
        }
        // Only the sender's own mode changes; no argument can name another player.
        player.setGameMode(mode);
        // The placeholder is the enum name lowercased, so "c", "1" and "creative" all report
        // "creative".
        plugin.getMessageManager().send(player, "gamemode.changed", Map.of("mode", mode.name().toLowerCase(Locale.ROOT)));
        return true;
    }

    /**
     * The label arrives as typed, so it is lowercased before the shortcuts are matched; /gm gives
     * null.
     */
    private GameMode modeForLabel(String label) {
        return switch (label.toLowerCase(Locale.ROOT)) {
            case "gms" -> GameMode.SURVIVAL;
            case "gmc" -> GameMode.CREATIVE;
            case "gma" -> GameMode.ADVENTURE;
            case "gmsp" -> GameMode.SPECTATOR;
            default -> null;
        };
    }

    /**
     * Accepts the full name, its short letter form and the numeric id, in any case; anything else
     * gives null.
     */
    private GameMode parseMode(String value) {
        return switch (value.toLowerCase(Locale.ROOT)) {
            case "survival", "s", "0" -> GameMode.SURVIVAL;
            case "creative", "c", "1" -> GameMode.CREATIVE;
            case "adventure", "a", "2" -> GameMode.ADVENTURE;
            case "spectator", "sp", "3" -> GameMode.SPECTATOR;
            default -> null;
        };
    }
}
