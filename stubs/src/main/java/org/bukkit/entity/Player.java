// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

/**
 * An online player: its state, and what it has received, kept as plain text and printed as
 * "[Name] text", "[Name title] ...", and so on.
 */
public final class Player implements HumanEntity, CommandSender {
    private final Server server;
    private final String name;
    private final boolean playedBefore;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final List<String> messages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<String> actionBars = new ArrayList<>();
    private final List<String> sounds = new ArrayList<>();
    private final List<String> pluginMessages = new ArrayList<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private Location location;
    private boolean online = true;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean flying;
    private float walkSpeed = 0.2F;
    private float flySpeed = 0.1F;
    private Vector velocity = new Vector(0, 0, 0);
    private double health = 20.0D;
    private int foodLevel = 20;
    private float saturation = 5.0F;
    private int fireTicks;
    private float fallDistance;
    private Inventory openInventory;
    private Scoreboard scoreboard;

    public Player(Server server, String name, boolean playedBefore, Location location) {
        this.server = server;
        this.name = name;
        this.playedBefore = playedBefore;
        this.location = location;
        this.scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        // Always the offline-mode UUID derived from the name, which a real server in online mode
        // does not use.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean value) {
        online = value;
    }

    /**
     * Always 0 here, where a real server reports the client's measured latency.
     */
    public int getPing() {
        return 0;
    }

    @Override
    public boolean isOp() {
        return server.isOp(name);
    }

    public void setOp(boolean value) {
        server.setOp(name, value);
    }

    /**
     * An explicit grant or revoke wins; else plugin.yml's default for the node; a node that no
     * plugin.yml declares is for operators only.
     */
    @Override
    public boolean hasPermission(String node) {
        Boolean explicit = permissions.get(node.toLowerCase());
        if (explicit != null) return explicit;
        String declared = server.permissionDefault(node);
        if (declared == null) return isOp();
        return switch (declared) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !isOp();
            default -> isOp();
        };
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node.toLowerCase(), value);
    }

    /**
     * A copy, as on a real server.
     */
    @Override
    public Location getLocation() {
        return location.clone();
    }

    /**
     * Where the player's own movement puts it, with no event.
     */
    public void setLocation(Location target) {
        location = target.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Moves at once; a move to another world fires PlayerChangedWorldEvent.
     */
    public CompletableFuture<Boolean> teleportAsync(Location target) {
        World from = getWorld();
        setLocation(target);
        // Fires no PlayerTeleportEvent and loads no chunks, unlike Paper, so nothing can cancel or
        // delay the move.
        if (from != target.getWorld()) server.getPluginManager().callEvent(new PlayerChangedWorldEvent(this));
        return CompletableFuture.completedFuture(true);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * As on the server, creative and spectator players may fly and the other modes may not.
     */
    public void setGameMode(GameMode mode) {
        gameMode = mode;
        setAllowFlight(mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR);
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean value) {
        allowFlight = value;
        if (!value) flying = false;
    }

    public boolean isFlying() {
        return flying;
    }

    /**
     * Accepts true even when flight is not allowed, where a real server throws
     * IllegalArgumentException.
     */
    public void setFlying(boolean value) {
        flying = value;
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    /**
     * Walk and fly speeds are stored unchecked here, while a real server throws for values outside
     * -1 to 1.
     */
    public void setWalkSpeed(float value) {
        walkSpeed = value;
    }

    public float getFlySpeed() {
        return flySpeed;
    }

    public void setFlySpeed(float value) {
        flySpeed = value;
    }

    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector value) {
        velocity = value;
    }

    public double getHealth() {
        return health;
    }

    /**
     * Stored unchecked here, while a real server throws for health below 0 or above the maximum.
     */
    public void setHealth(double value) {
        health = value;
    }

    @Deprecated
    public double getMaxHealth() {
        // Always 20 here, where a real server returns the player's current maximum.
        return 20.0D;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    public void setSaturation(float value) {
        saturation = value;
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    public void setFallDistance(float distance) {
        fallDistance = distance;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * The inventory open on top of the player's own, or null.
     */
    public Inventory getOpenedInventory() {
        return openInventory;
    }

    /**
     * Fires no InventoryOpenEvent here, unlike a real server, so no listener can cancel the open.
     */
    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        print("opens", plain(inventory.title()) + " (" + inventory.getSize() + ")");
    }

    /**
     * Fires no InventoryCloseEvent, unlike a real server.
     */
    public void closeInventory() {
        openInventory = null;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard board) {
        scoreboard = board;
    }

    /**
     * Throws on a channel that the plug-in has not registered, as a real server does.
     */
    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Plugin does not register the outgoing channel " + channel);
        }
        List<String> strings = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(message))) {
            while (in.available() > 0) strings.add(in.readUTF());
        } catch (IOException exception) {
            strings.add("<" + message.length + " bytes>");
        }
        receive(pluginMessages, "-> " + channel, String.join(" ", strings));
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        receive(sounds, "sound", sound.getKey() + " " + volume + " " + pitch);
    }

    @Override
    public void sendMessage(Component message) {
        receive(messages, null, plain(message));
    }

    @Override
    public void sendActionBar(Component message) {
        receive(actionBars, "actionbar", plain(message));
    }

    @Override
    public void showTitle(Title title) {
        receive(titles, "title", plain(title.title()) + " | " + plain(title.subtitle()));
    }

    @Override
    public void showBossBar(BossBar bar) {
        if (!bossBars.contains(bar)) bossBars.add(bar);
        print("bossbar", plain(bar.name()));
    }

    @Override
    public void hideBossBar(BossBar bar) {
        bossBars.remove(bar);
    }

    public List<String> messages() {
        return messages;
    }

    public List<String> titles() {
        return titles;
    }

    public List<String> actionBars() {
        return actionBars;
    }

    public List<String> sounds() {
        return sounds;
    }

    public List<String> pluginMessages() {
        return pluginMessages;
    }

    /**
     * The boss bars shown now.
     */
    public List<BossBar> bossBars() {
        return bossBars;
    }

    /**
     * Messages, titles, sounds and the rest go only into these lists and standard output, and no
     * client receives anything.
     */
    private void receive(List<String> list, String kind, String text) {
        list.add(text);
        print(kind, text);
    }

    private void print(String kind, String text) {
        System.out.println("[" + name + (kind == null ? "" : " " + kind) + "] " + text);
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
