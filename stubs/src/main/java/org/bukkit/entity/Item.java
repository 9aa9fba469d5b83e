// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/**
 * A dropped item: only its stack is read.
 */
public final class Item {
    private final ItemStack itemStack;

    public Item(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
