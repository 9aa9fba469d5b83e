/*
 * Handles the fly command: non-player senders and players without gideonlobby.fly each get a
 * message, otherwise the player is handed to the movement module to toggle flight. If the module
 * manager yields no movement module, a module-disabled message is sent instead.
 */
package com.lanveren.gideonlobby.commands;

import com.lanveren.gideonlobby.GideonLobby;
import com.lanveren.gideonlobby.modules.movement.MovementModule;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public final class FlyCommand implements CommandExecutor {

    private final GideonLobby plugin;

    public FlyCommand(GideonLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        // Console and other non-player senders stop here, so the module only ever receives a
        // Player.
        if (!(sender instanceof Player player)) {
            plugin.getMessageManager().send(sender, "general.player-only");
            return true;
        }
        if (!player.hasPermission("gideonlobby.fly")) {
            plugin.getMessageManager().send(player, "general.no-permission");
            return true;
        }
        // getModule returns an Optional. Every branch returns true, so Bukkit never falls back to
        // printing the command's usage text.
        return plugin.getModuleManager().getModule(MovementModule.class)
                .map(module -> {
                    module.toggleFly(player);
                    return true;
                })
                .orElseGet(() -> {
                    plugin.getMessageManager().send(player, "general.module-disabled");
                    return true;
                });
    }
}
