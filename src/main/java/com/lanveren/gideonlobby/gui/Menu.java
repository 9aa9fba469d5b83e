/*
 * Builds a new inventory for a player each time a menu opens, parsing the title and every item for
 * that player. The inventory is tagged with a MenuHolder carrying the menu id, so click handling
 * can tell which menu an inventory belongs to.
 */
package com.lanveren.gideonlobby.gui;

import com.lanveren.gideonlobby.GideonLobby;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Menu {
    protected final GideonLobby plugin;
    protected final String id;
    protected final int size;
    protected final String title;
    protected final List<MenuItem> items;

    public Menu(GideonLobby plugin, String id, int size, String title, List<MenuItem> items) {
        this.plugin = plugin;
        this.id = id;
        this.size = size;
        this.title = title;
        this.items = items;
    }

    public void open(Player player) {
        MenuHolder holder = new MenuHolder(id);
        Component parsedTitle = plugin.getTextParser().parse(player, title);
        // size must be an inventory size Bukkit accepts; MenuManager rounds configured sizes to a
        // multiple of 9 between 9 and 54.
        Inventory inventory = Bukkit.createInventory(holder, size, parsedTitle);
        // The holder must exist before the inventory can be created, so the inventory is attached
        // afterwards; getInventory returns null until then.
        holder.setInventory(inventory);

        for (MenuItem item : items) {
            // Items are placed in list order, so a later item in the same slot overwrites an
            // earlier one; slots outside the inventory are skipped.
            if (item.slot() >= 0 && item.slot() < inventory.getSize()) {
                inventory.setItem(item.slot(), item.render(plugin, player));
            }
        }

        player.openInventory(inventory);
        plugin.getSoundManager().play(player, "menu-open");
    }

    public String id() {
        return id;
    }

    public List<MenuItem> items() {
        return items;
    }

    public static final class MenuHolder implements InventoryHolder {
        private final String menuId;
        private Inventory inventory;

        public MenuHolder(String menuId) {
            this.menuId = menuId;
        }

        public String menuId() {
            return menuId;
        }

        public void setInventory(Inventory inventory) {
            this.inventory = inventory;
        }

        @Override
        public Inventory getInventory() {
            return inventory;
        }
    }
}
