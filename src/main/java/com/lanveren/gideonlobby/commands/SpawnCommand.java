/*
 * Sends the player to the lobby spawn through the player module. Console senders get a player-only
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

public final class SpawnCommand implements CommandExecutor {

    private final GideonLobby plugin;

    public SpawnCommand(GideonLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        if (!(sender instanceof Player player)) {
            plugin.getMessageManager().send(sender, "general.player-only");
            return true;
        }
        // Unlike fly and setspawn, this executor checks no permission node, so any player who
        // reaches it is handed to teleportToSpawn.
        return plugin.getModuleManager().getModule(PlayerModule.class)
                .map(module -> {
                    module.teleportToSpawn(player, true);
                    return true;
                })
                .orElseGet(() -> {
                    plugin.getMessageManager().send(player, "general.module-disabled");
                    return true;
                });
    }
}
