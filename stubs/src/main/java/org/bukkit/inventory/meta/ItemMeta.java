// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.persistence.PersistentDataContainer;

public final class ItemMeta {
    private Component displayName;
    private List<Component> lore;
    private boolean unbreakable;
    private final PersistentDataContainer data = new PersistentDataContainer();

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component name) {
        displayName = name;
    }

    public List<Component> lore() {
        return lore;
    }

    public void lore(List<Component> lines) {
        lore = lines == null ? null : List.copyOf(lines);
    }

    public void setUnbreakable(boolean value) {
        unbreakable = value;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    public ItemMeta copy() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore = lore;
        copy.unbreakable = unbreakable;
        copy.data.putAll(data);
        return copy;
    }
}
