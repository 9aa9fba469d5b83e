/*
 * One configured menu entry. render turns its name and lore into an unbreakable item stack for a
 * given player, while actionPaths, which maps lower-case click keys to paths in menus.yml, is read
 * by MenuManager's click handler rather than by render.
 */
package com.lanveren.gideonlobby.gui;

import com.lanveren.gideonlobby.GideonLobby;
import com.lanveren.gideonlobby.utils.ItemBuilder;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public record MenuItem(
        int slot,
        Material material,
        String name,
        List<String> lore,
        Map<String, String> actionPaths
) {
    public ItemStack render(GideonLobby plugin, Player player) {
        // Each lore line is parsed separately with the viewing player, so placeholders resolve per
        // player.
        List<Component> parsedLore = lore.stream()
                .map(line -> plugin.getTextParser().parse(player, line))
                .toList();

        return new ItemBuilder(material)
                .name(plugin.getTextParser().parse(player, name))
                .lore(parsedLore)
                .unbreakable(true)
                .build();
    }
}
