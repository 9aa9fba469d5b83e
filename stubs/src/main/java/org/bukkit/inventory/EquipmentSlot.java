// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
