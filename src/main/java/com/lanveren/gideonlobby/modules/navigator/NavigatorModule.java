/*
 * Gives players in managed worlds a tagged navigator item and opens a server menu when they use
 * it. The item carries a persistent-data byte under navigatorKey, and isNavigator tests for that
 * key to stop the item from being moved or dropped while it is locked. Opening first tries a named
 * menu from the menu manager. Only if that fails does it build a fallback inventory from
 * navigator.servers, owned by NavigatorHolder so its clicks can be recognised. A click maps the
 * slot back to a server section and runs that section's actions; server: actions send a BungeeCord
 * Connect plugin message.
 */
package com.lanveren.gideonlobby.modules.navigator;

import com.lanveren.gideonlobby.GideonLobby;
import com.lanveren.gideonlobby.utils.ColorUtils;
import com.lanveren.gideonlobby.utils.CooldownManager;
import com.lanveren.gideonlobby.utils.ItemBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Custom bungee server navigator menu.
 */
public final class NavigatorModule implements com.lanveren.gideonlobby.core.Module, Listener {

    private final GideonLobby plugin;
    private final CooldownManager cooldowns = new CooldownManager();
    /**
     * The presence of this key, not the item's material or name, is what marks an item as the
     * navigator.
     */
    private final NamespacedKey navigatorKey;

    public NavigatorModule(GideonLobby plugin) {
        this.plugin = plugin;
        this.navigatorKey = new NamespacedKey(plugin, "navigator");
    }

    @Override
    public String getName() {
        return "navigator";
    }

    @Override
    public void onDisable() {
        cooldowns.clear();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        scheduleNavigator(event.getPlayer());
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent event) {
        scheduleNavigator(event.getPlayer());
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // The interact event fires once per hand, so handling only the main hand keeps the menu
        // from opening twice.
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }
        Player player = event.getPlayer();
        if (!plugin.isManagedWorld(player.getWorld())) {
            return;
        }
        if (isNavigator(event.getItem())) {
            // Cancelled so using the item does not also run its normal behaviour.
            event.setCancelled(true);
            open(player);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        // Checked before the holder test so the locked navigator cannot be moved in any inventory,
        // not just the menu, neither as the clicked item nor from the hotbar slot of a number key.
        if ((isNavigator(event.getCurrentItem()) || event.getHotbarButton() >= 0
                && isNavigator(player.getInventory().getItem(event.getHotbarButton())))
                && config().getBoolean("navigator.item.locked", true)) {
            event.setCancelled(true);
            return;
        }
        if (!(event.getInventory().getHolder() instanceof NavigatorHolder)) {
            return;
        }

        // Every click in the fallback menu is cancelled, so its items cannot be taken, even from
        // empty slots.
        event.setCancelled(true);
        // Raw slot numbers include the player inventory below; those lie past the menu's size and
        // match nothing, even a server whose slot open skipped for lying outside the menu.
        ConfigurationSection server = event.getRawSlot() < event.getInventory().getSize()
                ? findServerBySlot(event.getRawSlot()) : null;
        if (server == null) {
            return;
        }
        plugin.getSoundManager().play(player, "menu-click");
        for (String action : server.getStringList("commands")) {
            executeAction(player, action);
        }
        // The menu is closed after all of the server's actions have been run.
        player.closeInventory();
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        if (config().getBoolean("navigator.item.locked", true)
                && isNavigator(event.getItemDrop().getItemStack())) {
            event.setCancelled(true);
        }
    }

    private void scheduleNavigator(Player player) {
        // A zero or negative configured delay is raised to one tick.
        long delay = Math.max(1L, config().getLong("navigator.item.give-delay-ticks", 10L));
        Bukkit.getScheduler().runTaskLater(plugin, () -> giveNavigator(player), delay);
    }

    public void giveNavigator(Player player) {
        // Checked again when the task runs, because during the delay the player may have logged
        // out, left the managed world, or the config may have been changed.
        if (!player.isOnline() || !plugin.isManagedWorld(player.getWorld())
                || !config().getBoolean("navigator.enabled", true)) {
            return;
        }
        int slot = config().getInt("navigator.item.slot", 4);
        // Slots 0–35 cover the hotbar and main storage; any other value falls back to 4.
        if (slot < 0 || slot > 35) {
            slot = 4;
        }
        // Replaces whatever was in that slot, and re-giving after a world change does not
        // duplicate the item in the same slot.
        player.getInventory().setItem(slot, navigatorItem());
    }

    private void open(Player player) {
        long cooldown = config().getLong("navigator.gui.cooldown-ms", 1200L);
        // One cooldown per player, 1200 ms by default, covering both the named menu and the
        // fallback menu.
        if (cooldowns.isOnCooldown("navigator", player.getUniqueId(), cooldown)) {
            return;
        }
        cooldowns.mark("navigator", player.getUniqueId(), cooldown);

        String menuId = config().getString("navigator.menu", "servers");
        // The fallback inventory below is built only when the menu manager returns false.
        if (plugin.getMenuManager().open(player, menuId)) {
            return;
        }

        int size = config().getInt("navigator.gui.size", 27);
        Component title = plugin.getTextParser()
                .parse(player, config().getString("navigator.gui.title", "<black>Navigator"));
        NavigatorHolder holder = new NavigatorHolder();
        Inventory inventory = Bukkit.createInventory(holder, normalizeSize(size), title);
        holder.setInventory(inventory);

        ConfigurationSection servers = config().getConfigurationSection("navigator.servers");
        if (servers != null) {
            for (String key : servers.getKeys(false)) {
                ConfigurationSection section = servers.getConfigurationSection(key);
                // A section with no slot reads as 0 and lands in the first slot; slots outside the
                // inventory are skipped.
                if (section == null || section.getInt("slot") < 0
                        || section.getInt("slot") >= inventory.getSize()) {
                    continue;
                }
                inventory.setItem(section.getInt("slot"), itemFromSection(player, section));
            }
        }
        player.openInventory(inventory);
        plugin.getSoundManager().play(player, "menu-open");
    }

    private ItemStack navigatorItem() {
        // With a null player, parse applies no placeholders or <player> substitution to the item
        // text.
        ItemStack itemStack = itemFromSection(null, config().getConfigurationSection("navigator.item"));
        ItemMeta meta = itemStack.getItemMeta();
        // Only the key's presence is checked, so the byte value 1 has no other meaning.
        meta.getPersistentDataContainer().set(navigatorKey, PersistentDataType.BYTE, (byte) 1);
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    private ItemStack itemFromSection(Player player, ConfigurationSection section) {
        if (section == null) {
            // Falls back first to navigator.item, then to a built-in compass when that section is
            // missing too.
            section = config().getConfigurationSection("navigator.item");
        }
        if (section == null) {
            return new ItemBuilder(Material.COMPASS)
                    .name(ColorUtils.component("<gold>Selector de Servidores"))
                    .unbreakable(true)
                    .build();
        }

        // An unknown material name falls back to a compass, not an error.
        Material material = Material.matchMaterial(section.getString("material", "COMPASS"));
        if (material == null) {
            material = Material.COMPASS;
        }
        String name = parse(player, section.getString("name", "<gold>Navigator"));
        List<Component> lore = new ArrayList<>();
        for (String line : section.getStringList("lore")) {
            lore.add(ColorUtils.component(parse(player, line)));
        }
        return new ItemBuilder(material)
                .name(ColorUtils.component(name))
                .lore(lore)
                .unbreakable(true)
                .build();
    }

    private boolean isNavigator(ItemStack itemStack) {
        // Air or an item without meta cannot carry the tag, and checking hasItemMeta first avoids
        // creating meta just to read it.
        if (itemStack == null || itemStack.getType() == Material.AIR || !itemStack.hasItemMeta()) {
            return false;
        }
        return itemStack.getItemMeta().getPersistentDataContainer()
                .has(navigatorKey, PersistentDataType.BYTE);
    }

    private ConfigurationSection findServerBySlot(int slot) {
        ConfigurationSection servers = config().getConfigurationSection("navigator.servers");
        if (servers == null) {
            return null;
        }
        ConfigurationSection found = null;
        for (String key : servers.getKeys(false)) {
            ConfigurationSection section = servers.getConfigurationSection(key);
            // The last server in key order with the slot wins when two share one, as its item is
            // the one that open left in the slot.
            if (section != null && section.getInt("slot") == slot) {
                found = section;
            }
        }
        return found;
    }

    private void executeAction(Player player, String action) {
        // Actions without a known prefix are ignored. "console:give <player> diamond" runs as the
        // console with the player's name put in, while player: commands run as the player with no
        // substitution.
        if (action.startsWith("server:")) {
            connect(player, action.substring("server:".length()));
        } else if (action.startsWith("player:")) {
            Bukkit.dispatchCommand(player, action.substring("player:".length()));
        } else if (action.startsWith("console:")) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                    action.substring("console:".length()).replace("<player>", player.getName()));
        }
    }

    private void connect(Player player, String server) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bytes);
            // The payload is two UTF strings, "Connect" then the server name, sent on the
            // BungeeCord channel.
            output.writeUTF("Connect");
            output.writeUTF(server);
            player.sendPluginMessage(plugin, "BungeeCord", bytes.toByteArray());
        } catch (IOException exception) {
            plugin.getLogger().warning("Could not send player to server "
                    + server + ": " + exception.getMessage());
        }
    }

    private String parse(Player player, String text) {
        // Placeholders are filled in first, and <player> is replaced afterwards.
        String parsed = player == null ? text : plugin.getPlaceholderAPIHook().parse(player, text);
        if (player != null) {
            parsed = parsed.replace("<player>", player.getName());
        }
        return parsed;
    }

    private FileConfiguration config() {
        return plugin.getConfigManager().getConfig("config.yml");
    }

    private int normalizeSize(int configuredSize) {
        if (configuredSize < 9) {
            return 9;
        }
        if (configuredSize > 54) {
            return 54;
        }
        // Clamped to 9–54, then rounded up to a multiple of 9: 20 becomes (2 + 1) × 9 = 27, and 27
        // stays 27.
        return configuredSize % 9 == 0 ? configuredSize : (configuredSize / 9 + 1) * 9;
    }

    /**
     * Marks the fallback menu, so onInventoryClick can tell it apart by holder type. It holds the
     * inventory set after creation, which getInventory returns.
     */
    private static final class NavigatorHolder implements InventoryHolder {
        private Inventory inventory;

        private void setInventory(Inventory inventory) {
            this.inventory = inventory;
        }

        @Override
        public Inventory getInventory() {
            return inventory;
        }
    }
}
