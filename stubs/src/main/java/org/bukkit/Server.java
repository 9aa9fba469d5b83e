// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
// It also plays the host's part: it loads plug-ins and does what players and the world do.
package org.bukkit;

import io.papermc.paper.event.player.AsyncChatEvent;
import io.papermc.paper.plugin.configuration.PluginMeta;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * A server in a folder: no network and no physics; every world is flat.
 */
public final class Server {
    private final File folder;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> playedBefore = new HashSet<>();
    private final Set<String> operators = new HashSet<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Messenger messenger = new Messenger();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    private Server(File folder) {
        this.folder = folder;
        world("world");
    }

    /**
     * Starts a server in the folder, with the world "world", and makes it the one Bukkit serves.
     */
    public static Server start(File folder) {
        Server server = new Server(folder);
        Bukkit.setServer(server);
        return server;
    }

    // ---- The API that plug-ins call ----

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    /**
     * No size check here; Paper throws IllegalArgumentException unless the size is a multiple of 9
     * from 9 to 54.
     */
    public Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }

    /**
     * Matched with case here; Paper looks the name up in lower case.
     */
    public World getWorld(String name) {
        return worlds.get(name);
    }

    public List<World> getWorlds() {
        return List.copyOf(worlds.values());
    }

    /**
     * Fixed here; Paper reports the version it is running.
     */
    public String getMinecraftVersion() {
        return "1.21.4";
    }

    public String getName() {
        return "Paper stand-in";
    }

    /**
     * No tick is measured here: always 20.
     */
    public double[] getTPS() {
        return new double[] {20.0D, 20.0D, 20.0D};
    }

    /**
     * The first word, a leading "/" stripped, is the label, matched without regard to case against
     * the names and aliases that plugin.yml declares.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = command(words[0]);
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command."));
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The completions a client would be offered for the line typed so far; a trailing space starts
     * an empty argument.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = command(words[0]);
        List<String> completions = command == null ? null : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return completions == null ? List.of() : completions;
    }

    public List<JavaPlugin> getPlugins() {
        return List.copyOf(plugins);
    }

    // ---- Plug-ins and permissions ----

    /**
     * Loads the plug-in whose plugin.yml the class loader holds and enables it.
     */
    public JavaPlugin load(ClassLoader loader) {
        JavaPlugin plugin = prepare(loader);
        enable(plugin);
        return plugin;
    }

    /**
     * Loads every jar in the plugins folder, then enables them all.
     */
    public void loadPlugins() throws Exception {
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        List<JavaPlugin> loaded = new ArrayList<>();
        for (File jar : jars == null ? new File[0] : jars) {
            loaded.add(prepare(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader())));
        }
        loaded.forEach(this::enable);
    }

    private JavaPlugin prepare(ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("No plugin.yml");
            PluginMeta meta = new PluginMeta(new Yaml().load(in));
            JavaPlugin plugin = (JavaPlugin) Class.forName(meta.getMainClass(), true, loader).getDeclaredConstructor().newInstance();
            plugin.init(this, meta, new File(folder, "plugins/" + meta.getName()));
            plugins.add(plugin);
            return plugin;
        } catch (Exception exception) {
            throw new IllegalStateException("Could not load a plug-in: " + exception, exception);
        }
    }

    /**
     * A plug-in whose onEnable throws is reported and disabled, as on a real server.
     */
    private void enable(JavaPlugin plugin) {
        System.out.println("[Server] INFO: Enabling " + plugin.getPluginMeta().getName() + " v" + plugin.getPluginMeta().getVersion());
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException exception) {
            System.out.println("[Server] SEVERE: Error enabling " + plugin.getPluginMeta().getName() + ": " + exception);
            exception.printStackTrace(System.out);
            disable(plugin);
        }
    }

    private void disable(JavaPlugin plugin) {
        try {
            plugin.setEnabled(false);
        } finally {
            scheduler.cancelTasks(plugin);
            pluginManager.unregister(plugin);
        }
    }

    /**
     * Disables the plug-ins, last loaded first.
     */
    public void stop() {
        for (int index = plugins.size() - 1; index >= 0; index--) {
            disable(plugins.get(index));
        }
    }

    public String permissionDefault(String node) {
        return plugins.stream().map(plugin -> plugin.getPluginMeta().permissionDefault(node))
                .filter(value -> value != null).findFirst().orElse(null);
    }

    public boolean isOp(String name) {
        return operators.contains(name.toLowerCase(Locale.ROOT));
    }

    public void setOp(String name, boolean value) {
        if (value) operators.add(name.toLowerCase(Locale.ROOT)); else operators.remove(name.toLowerCase(Locale.ROOT));
    }

    // ---- What players and the world do ----

    /**
     * The world of that name, made when it does not exist yet.
     */
    public World world(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Player player(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * A player at the first world's spawn; the join message that the event leaves goes to every
     * online player and the console.
     */
    public Player join(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        Player player = new Player(this, name, playedBefore.contains(key), getWorlds().get(0).getSpawnLocation());
        playedBefore.add(key);
        players.put(key, player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, Component.text(name + " joined the game"));
        fire(event);
        if (event.joinMessage() != null) broadcast(event.joinMessage());
        return player;
    }

    public void quit(Player player) {
        fire(new PlayerQuitEvent(player));
        player.setOnline(false);
        players.remove(player.getName().toLowerCase(Locale.ROOT));
    }

    /**
     * Unless cancelled, every online player and the console receive the renderer's line.
     */
    public void chat(Player player, String text) {
        AsyncChatEvent event = new AsyncChatEvent(player, Component.text(text));
        if (fire(event)) return;
        Component name = Component.text(player.getName());
        for (Player viewer : getOnlinePlayers()) {
            viewer.sendMessage(event.renderer().render(player, name, event.message(), viewer));
        }
        console.sendMessage(event.renderer().render(player, name, event.message(), console));
    }

    /**
     * In the player's world; during the event the player is still where it was.
     */
    public void move(Player player, double x, double y, double z, float yaw, float pitch) {
        Location to = new Location(player.getWorld(), x, y, z, yaw, pitch);
        if (!fire(new PlayerMoveEvent(player))) player.setLocation(to);
    }

    public void move(Player player, double x, double y, double z) {
        Location at = player.getLocation();
        move(player, x, y, z, at.getYaw(), at.getPitch());
    }

    /**
     * The jump key pressed in the air: only with allow-flight, towards the opposite of flying.
     */
    public void jump(Player player) {
        if (!player.getAllowFlight()) return;
        if (!fire(new PlayerToggleFlightEvent(player))) player.setFlying(!player.isFlying());
    }

    public void hold(Player player, int slot) {
        player.getInventory().setHeldItemSlot(slot);
    }

    /**
     * A right click in the air with the held item.
     */
    public void use(Player player) {
        fire(new PlayerInteractEvent(player, player.getInventory().getItemInMainHand(), EquipmentSlot.HAND));
    }

    /**
     * Raw slots below the open inventory's size are its own, then come the player's 27 main slots
     * (9-35) and 9 hotbar slots (0-8); with none open the raw slot is the player's own slot. Unless
     * cancelled, the clicked item is taken out of its slot, or, for a number key, trades places with
     * the item in that hotbar slot.
     */
    public void click(Player player, int rawSlot, ClickType click) {
        click(player, rawSlot, click, -1);
    }

    public void click(Player player, int rawSlot, ClickType click, int hotbarButton) {
        PlayerInventory own = player.getInventory();
        Inventory top = player.getOpenedInventory() == null ? own : player.getOpenedInventory();
        Inventory clicked = rawSlot < top.getSize() ? top : own;
        int offset = rawSlot - top.getSize();
        int slot = clicked == top ? rawSlot : offset < 27 ? offset + 9 : offset - 27;
        ItemStack item = clicked.getItem(slot);
        if (fire(new InventoryClickEvent(top, player, rawSlot, click, item, hotbarButton))) return;
        clicked.setItem(slot, hotbarButton < 0 ? null : own.getItem(hotbarButton));
        if (hotbarButton >= 0) own.setItem(hotbarButton, item);
    }

    public void close(Player player) {
        player.closeInventory();
    }

    /**
     * Unless cancelled, the held item leaves the inventory.
     */
    public void drop(Player player) {
        ItemStack held = player.getInventory().getItemInMainHand();
        if (held == null) return;
        if (!fire(new PlayerDropItemEvent(player, new Item(held)))) player.getInventory().setItem(player.getInventory().getHeldItemSlot(), null);
    }

    /**
     * To that world's spawn, making the world if needed.
     */
    public void world(Player player, String name) {
        player.teleportAsync(world(name).getSpawnLocation());
    }

    public void setBlock(World world, int x, int y, int z, Material material) {
        world.getBlockAt(x, y, z).setType(material);
    }

    public void breakBlock(Player player, int x, int y, int z) {
        Block block = player.getWorld().getBlockAt(x, y, z);
        if (!fire(new BlockBreakEvent(block, player))) block.setType(Material.AIR);
    }

    /**
     * The block is set, and set back when the event is cancelled.
     */
    public void placeBlock(Player player, int x, int y, int z, Material material) {
        Block block = player.getWorld().getBlockAt(x, y, z);
        Material before = block.getType();
        block.setType(material);
        if (fire(new BlockPlaceEvent(block, player))) block.setType(before);
    }

    public void damage(Player player, double amount) {
        if (!fire(new EntityDamageEvent(player))) player.setHealth(Math.max(0.0D, player.getHealth() - amount));
    }

    public void food(Player player, int level) {
        if (!fire(new FoodLevelChangeEvent(player))) player.setFoodLevel(level);
    }

    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) scheduler.tick();
    }

    /**
     * Dispatches the event and tells whether a handler cancelled it, printing "(cancelled)" when one
     * did.
     */
    private boolean fire(Event event) {
        pluginManager.callEvent(event);
        if (event.isCancelled()) System.out.println("(cancelled)");
        return event.isCancelled();
    }

    private void broadcast(Component message) {
        getOnlinePlayers().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }

    private PluginCommand command(String label) {
        for (JavaPlugin plugin : plugins) {
            for (PluginCommand command : plugin.commands().values()) {
                if (command.matches(label)) return command;
            }
        }
        return null;
    }
}
