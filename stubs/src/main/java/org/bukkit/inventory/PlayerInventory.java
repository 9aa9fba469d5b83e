// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

/**
 * 36 slots: 0-8 the hotbar, 9-35 the main inventory.
 */
public final class PlayerInventory extends Inventory {
    private int heldItemSlot;

    public PlayerInventory(InventoryHolder holder) {
        // Bukkit's player inventory has 41 slots.
        super(holder, 36, Component.text("Inventory"));
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    public ItemStack getItemInMainHand() {
        return getItem(heldItemSlot);
    }
}
