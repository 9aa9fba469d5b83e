/*
 * Routes /speed from a command sender to the movement module. A sender must pass two gates in
 * order, being a player and then holding the permission, before the module is looked up. Only then
 * is the argument parsed. Every path returns true, so Bukkit never prints the plugin.yml usage
 * text; all feedback comes from message keys.
 */
package com.lanveren.gideonlobby.commands;

import com.lanveren.gideonlobby.GideonLobby;
import com.lanveren.gideonlobby.modules.movement.MovementModule;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Handles /speed for players holding gideonlobby.speed; the range check and the choice between
 * walk and fly speed belong to the movement module.
 */
public final class SpeedCommand implements CommandExecutor {

    private final GideonLobby plugin;

    public SpeedCommand(GideonLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        if (!(sender instanceof Player player)) {
            plugin.getMessageManager().send(sender, "general.player-only");
            return true;
        }
        if (!player.hasPermission("gideonlobby.speed")) {
            plugin.getMessageManager().send(player, "general.no-permission");
            return true;
        }
        // getModule gives an Optional, so an absent movement module is reported with
        // general.module-disabled instead of failing; both branches answer true.
        return plugin.getModuleManager().getModule(MovementModule.class)
                .map(module -> {
                    setSpeed(player, module, args);
                    return true;
                })
                .orElseGet(() -> {
                    plugin.getMessageManager().send(player, "general.module-disabled");
                    return true;
                });
    }

    /**
     * The checks run in a fixed order: a missing argument or one that is not an integer gives
     * speed.usage, a value the module rejects gives speed.invalid, and anything else gives
     * speed.set. For example, "/speed 3" passes 3 to the module and, if accepted, sends the value
     * "3".
     */
    private void setSpeed(Player player, MovementModule module, String[] args) {
        if (args.length == 0) {
            plugin.getMessageManager().send(player, "speed.usage");
            return;
        }
        // Only whole numbers parse, so "5.5" gets the usage line rather than the range message.
        int value;
        try {
            // parseInt also accepts a sign, so "-2" reaches the module's own range check, while a
            // number beyond int range throws and gets the usage line.
            value = Integer.parseInt(args[0]);
        } catch (NumberFormatException exception) {
            plugin.getMessageManager().send(player, "speed.usage");
            return;
        }
        // A false result is the module refusing the value, so the confirmation is skipped and
        // speed.invalid is sent instead.
        if (!module.setSpeed(player, value)) {
            plugin.getMessageManager().send(player, "speed.invalid");
            return;
        }
        plugin.getMessageManager().send(player, "speed.set", Map.of("value", String.valueOf(value)));
    }
}
