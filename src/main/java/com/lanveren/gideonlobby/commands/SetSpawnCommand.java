/*
 * Lets a player holding gideonlobby.setspawn store their current location as the lobby spawn
 * through the player module, confirmed by the spawn.set message. Console senders get a player-only
 * message, and a missing player module gives a module-disabled message.
 */
package com.lanveren.gideonlobby.commands;

import com.lanveren.gideonlobby.GideonLobby;
import com.lanveren.gideonlobby.modules.player.PlayerModule;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public final class SetSpawnCommand implements CommandExecutor {

    private final GideonLobby plugin;

    public SetSpawnCommand(GideonLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        if (!(sender instanceof Player player)) {
            plugin.getMessageManager().send(sender, "general.player-only");
            return true;
        }
        // The permission check runs after the player check, so console is rejected as player-only
        // even if it holds the node.
        if (!player.hasPermission("gideonlobby.setspawn")) {
            plugin.getMessageManager().send(player, "general.no-permission");
            return true;
        }
        return plugin.getModuleManager().getModule(PlayerModule.class)
                .map(module -> {
                    // The location is captured when the command runs. The confirmation is sent
                    // only after setSpawn returns.
                    module.setSpawn(player.getLocation());
                    plugin.getMessageManager().send(player, "spawn.set");
                    return true;
                })
                .orElseGet(() -> {
                    plugin.getMessageManager().send(player, "general.module-disabled");
                    return true;
                });
    }
}
