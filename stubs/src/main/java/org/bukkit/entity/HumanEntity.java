// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.entity;

import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends Entity, InventoryHolder {
    @Override
    PlayerInventory getInventory();
}
