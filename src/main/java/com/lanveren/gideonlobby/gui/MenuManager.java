/*
 * Loads every menu defined under "menus" in menus.yml into a map keyed by lower-cased id, and
 * opens menus by id without regard to case. Until reload runs the map is empty and open returns
 * false. Each menu's item list starts with optional filler, one entry per slot, followed by the
 * configured items in file order. As a listener it cancels every click made while a menu inventory
 * is open, finds the item in the clicked top slot, and hands that item's action section from
 * menus.yml to the action manager, then plays a click sound.
 */
package com.lanveren.gideonlobby.gui;

import com.lanveren.gideonlobby.GideonLobby;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;

public final class MenuManager implements Listener {
    private final GideonLobby plugin;
    private final Map<String, Menu> menus = new HashMap<>();

    public MenuManager(GideonLobby plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        menus.clear();
        ConfigurationSection root = plugin.getConfigManager().getConfig("menus.yml").getConfigurationSection("menus");
        // Without a menus section every menu stays cleared, so open returns false for every id.
        if (root == null) return;

        for (String id : root.getKeys(false)) {
            ConfigurationSection menuSection = root.getConfigurationSection(id);
            if (menuSection == null) continue;
            // Ids that differ only by case collide here, and the later key in file order replaces
            // the earlier one.
            menus.put(id.toLowerCase(), buildMenu(id, menuSection));
        }
    }

    public boolean open(Player player, String menuId) {
        // A null id looks up the empty key.
        Menu menu = menus.get(menuId == null ? "" : menuId.toLowerCase());
        if (menu == null) return false;
        menu.open(player);
        return true;
    }

    public boolean hasMenu(String menuId) {
        return menus.containsKey(menuId == null ? "" : menuId.toLowerCase());
    }

    public int menuCount() {
        return menus.size();
    }

    public Set<String> menuIds() {
        return Set.copyOf(menus.keySet());
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (!(event.getInventory().getHolder() instanceof Menu.MenuHolder holder)) return;

        // The click is cancelled before any lookup, so nothing can be taken or moved while a menu
        // is open, including in the player's own inventory.
        event.setCancelled(true);
        Menu menu = menus.get(holder.menuId().toLowerCase());
        // A reload may have removed this menu's id; the click is still cancelled.
        if (menu == null) return;

        // Search from the end so configured items win over filler entries in the same slot
        for (int i = menu.items().size() - 1; i >= 0; i--) {
            MenuItem item = menu.items().get(i);
            // Raw slot equals the menu slot only for the top inventory; raw slots past its size are
            // the player's own, and match nothing, even an item that open skipped for its slot.
            if (item.slot() != event.getRawSlot() || event.getRawSlot() >= event.getInventory().getSize()) continue;

            String actionPath = item.actionPaths().get(clickKey(event.getClick()));
            if (actionPath == null) {
                // Clicks that are not left clicks already map to right-click, so this fallback
                // only matters for a left click on an item without a left-click action.
                actionPath = item.actionPaths().get("right-click");
            }

            if (actionPath != null) {
                plugin.getActionManager().execute(player, plugin.getConfigManager().getConfig("menus.yml").getConfigurationSection(actionPath));
                plugin.getSoundManager().play(player, "menu-click");
            }
            // The first matching item ends the search even when it has no action, so the click
            // never reaches a filler entry below it.
            return;
        }
    }

    private Menu buildMenu(String id, ConfigurationSection section) {
        int size = normalizeSize(section.getInt("size", 54));
        String title = section.getString("title", "<gold>Menu");
        List<MenuItem> items = new ArrayList<>();
        fillMenu(section, size, items);

        ConfigurationSection itemsSection = section.getConfigurationSection("items");
        if (itemsSection != null) {
            for (String itemId : itemsSection.getKeys(false)) {
                ConfigurationSection itemSection = itemsSection.getConfigurationSection(itemId);
                if (itemSection != null) {
                    items.add(buildItem(itemSection));
                }
            }
        }

        // Every menu is built as a PaginatedMenu.
        return new PaginatedMenu(plugin, id, size, title, items);
    }

    private MenuItem buildItem(ConfigurationSection section) {
        Material material = Material.matchMaterial(section.getString("material", "STONE"));
        if (material == null) {
            warnConfig("Material invalido en " + section.getCurrentPath() + ".material. Usando STONE.");
            material = Material.STONE;
        }

        Map<String, String> actionPaths = new LinkedHashMap<>();
        ConfigurationSection actions = section.getConfigurationSection("actions");
        if (actions != null) {
            for (String key : actions.getKeys(false)) {
                // Keys are lower-cased for lookup, but the stored path keeps the original key so
                // getConfigurationSection can find it: key Left-Click under menus.main.items.play
                // becomes left-click mapped to menus.main.items.play.actions.Left-Click.
                actionPaths.put(key.toLowerCase(), actions.getCurrentPath() + "." + key);
            }
        }
        return new MenuItem(
                section.getInt("slot"),
                material,
                section.getString("name", "<white>Item"),
                section.getStringList("lore"),
                actionPaths
        );
    }

    private void fillMenu(ConfigurationSection section, int size, List<MenuItem> items) {
        if (!section.getBoolean("filler.enabled", false)) return;

        Material material = Material.matchMaterial(section.getString("filler.material", "BLACK_STAINED_GLASS_PANE"));
        if (material == null) {
            warnConfig("Material invalido en " + section.getCurrentPath() + ".filler.material. Usando BLACK_STAINED_GLASS_PANE.");
            material = Material.BLACK_STAINED_GLASS_PANE;
        }

        for (int slot = 0; slot < size; slot++) {
            // Filler entries carry no actions, so clicks on bare filler slots are cancelled
            // without running anything.
            items.add(new MenuItem(slot, material, section.getString("filler.name", " "), List.of(), Map.of()));
        }
    }

    private String clickKey(ClickType clickType) {
        // Every click type that isLeftClick rejects, such as a middle click or a drop, counts as
        // right-click.
        return clickType.isLeftClick() ? "left-click" : "right-click";
    }

    private int normalizeSize(int size) {
        int normalized = Math.max(9, Math.min(54, size));
        // Clamps to 9..54, then rounds up to a multiple of 9: 10 becomes 18, 0 becomes 9, 100
        // becomes 54, and 27 stays 27.
        return normalized % 9 == 0 ? normalized : ((normalized / 9) + 1) * 9;
    }

    private void warnConfig(String message) {
        plugin.getLogger().warning("[Config] " + message);
    }
}
