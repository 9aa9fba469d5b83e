package com.lanveren.gideonlobby.utils;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Collects name, lore and unbreakable, and applies them to the item meta only in build.
 */
public final class ItemBuilder {
    private final Material material;
    private Component name;
    private List<Component> lore;
    private boolean unbreakable;

    public ItemBuilder(Material material) {
        this.material = material;
    }

    public ItemBuilder name(Component name) {
        this.name = name;
        return this;
    }

    /**
     * The list is kept as passed in, so changes made to it before build show up in the item.
     */
    public ItemBuilder lore(List<Component> lore) {
        this.lore = lore;
        return this;
    }

    public ItemBuilder unbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
        return this;
    }

    /**
     * Unset name and lore are passed on as null, which leaves the item's default name and no lore.
     */
    public ItemStack build() {
        // Each call makes a new stack, so one builder can produce several identical items.
        ItemStack item = new ItemStack(material);
        // getItemMeta hands back a copy. The edits below take effect only through setItemMeta.
        ItemMeta meta = item.getItemMeta();
        meta.displayName(name);
        meta.lore(lore);
        meta.setUnbreakable(unbreakable);
        item.setItemMeta(meta);
        return item;
    }
}
