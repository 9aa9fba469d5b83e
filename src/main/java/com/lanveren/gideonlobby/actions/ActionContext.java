/*
 * Pairs a player with the configuration section of one action.
 */
package com.lanveren.gideonlobby.actions;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public record ActionContext(Player player, ConfigurationSection action) {}
