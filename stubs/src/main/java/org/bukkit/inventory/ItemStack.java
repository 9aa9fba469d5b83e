// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /**
     * A copy, as on a real server: changes count only once set back with setItemMeta.
     */
    public ItemMeta getItemMeta() {
        // Even air gets a meta here; Bukkit returns null.
        return meta == null ? new ItemMeta() : meta.copy();
    }

    public void setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.copy();
    }
}
