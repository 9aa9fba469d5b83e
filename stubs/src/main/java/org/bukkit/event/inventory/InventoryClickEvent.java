// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class InventoryClickEvent extends Event implements Cancellable {
    private final Inventory top;
    private final HumanEntity whoClicked;
    private final int rawSlot;
    private final ClickType click;
    private final ItemStack currentItem;
    private final int hotbarButton;

    public InventoryClickEvent(Inventory top, HumanEntity whoClicked, int rawSlot, ClickType click, ItemStack currentItem, int hotbarButton) {
        this.top = top;
        this.whoClicked = whoClicked;
        this.rawSlot = rawSlot;
        this.click = click;
        this.currentItem = currentItem;
        this.hotbarButton = hotbarButton;
    }

    /**
     * The top inventory of the open view.
     */
    public Inventory getInventory() {
        return top;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ClickType getClick() {
        return click;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    /**
     * The hotbar slot (0-8) of a number key click, else -1.
     */
    public int getHotbarButton() {
        return hotbarButton;
    }
}
