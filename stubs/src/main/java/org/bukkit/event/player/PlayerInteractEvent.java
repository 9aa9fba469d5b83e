// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.event.player;

import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public final class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final ItemStack item;
    private final EquipmentSlot hand;

    public PlayerInteractEvent(Player player, ItemStack item, EquipmentSlot hand) {
        super(player);
        this.item = item;
        this.hand = hand;
    }

    public ItemStack getItem() {
        return item;
    }

    public EquipmentSlot getHand() {
        return hand;
    }
}
