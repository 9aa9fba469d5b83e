/*
 * Prepares players who join a managed world and renders chat for everyone. On join, flags in
 * config.yml decide whether to clear the inventory, reset health and food, and teleport to spawn,
 * and whether the first-join or the normal join message is used; survival and adventure players
 * are always extinguished. Chat is rendered by splitting the configured format around a message
 * marker and inserting the sender's message, which keeps colors only when the sender has the
 * configured permission. Spawn teleports may target a raised VIP spawn, and its flight settings
 * and notice are applied on the main thread after the asynchronous teleport succeeds. The spawn
 * location lives in the "spawn" section of config.yml and is saved through the config manager.
 */
package com.lanveren.gideonlobby.modules.player;

import com.lanveren.gideonlobby.GideonLobby;
import com.lanveren.gideonlobby.utils.LocationUtils;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public final class PlayerModule implements com.lanveren.gideonlobby.core.Module, Listener {
    private final GideonLobby plugin;
    private final PlainTextComponentSerializer plainText = PlainTextComponentSerializer.plainText();

    public PlayerModule(GideonLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "player";
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Players joining an unmanaged world keep their state and the default join message.
        if (!plugin.isManagedWorld(player.getWorld())) {
            return;
        }

        FileConfiguration config = plugin.getConfigManager().getConfig("config.yml");
        if (config.getBoolean("join.clear-inventory", true)) {
            player.getInventory().clear();
        }
        if (config.getBoolean("join.reset-health", true)) {
            resetHealth(player);
        }
        if (config.getBoolean("join.reset-food", true)) {
            player.setFoodLevel(20);
            player.setSaturation(20f);
        }
        // The fire reset has no config flag and applies only in survival and adventure.
        if (player.getGameMode() == GameMode.SURVIVAL || player.getGameMode() == GameMode.ADVENTURE) {
            player.setFireTicks(0);
        }
        if (config.getBoolean("join.teleport-to-spawn", true)) {
            // Join passes allowVipSpawn as true directly, so apply-on-spawn-command is not
            // consulted and the VIP spawn depends only on canUseVipSpawn.
            teleportToSpawn(player, false, true);
        }
        // A first join with the first-join message enabled returns early so the normal join
        // message cannot overwrite it; if that message is disabled, a new player falls through to
        // the normal join message.
        if (!player.hasPlayedBefore() && config.getBoolean("join.first-join-message-enabled", true)) {
            event.joinMessage(format("player.first-join", player));
            return;
        }
        if (config.getBoolean("join.join-message-enabled", true)) {
            event.joinMessage(format("player.join", player));
        }
    }

    @EventHandler
    public void onChat(AsyncChatEvent event) {
        FileConfiguration config = plugin.getConfigManager().getConfig("config.yml");
        if (!config.getBoolean("chat.enabled", true)) {
            return;
        }
        Player player = event.getPlayer();
        // The chat component is flattened to plain text, so any formatting it carried is dropped
        // and only formatChatMessage can add formatting back.
        String rawMessage = plainText.serialize(event.message());
        Component message = formatChatMessage(player, rawMessage, config);
        String format = config.getString("chat.format", "<white><player>: <message>");
        event.renderer((source, sourceDisplayName, originalMessage, viewer) -> {
            // The renderer ignores the viewer: the format is parsed against the sender (source),
            // so every viewer gets the same line; %message% is rewritten to <message> so
            // renderChat splits on either marker.
            String text = plugin.getTextParser().parseToString(source, format).replace("%message%", "<message>");
            return renderChat(text, message);
        });
    }

    public void teleportToSpawn(Player player, boolean notify) {
        // Without notify the VIP spawn is always allowed; with notify the apply-on-spawn-command
        // flag decides, so notify=true with the flag false sends the player to the plain spawn.
        boolean allowVipSpawn = !notify || plugin.getConfigManager().getConfig("config.yml")
                .getBoolean("join.vip-spawn.apply-on-spawn-command", true);
        teleportToSpawn(player, notify, allowVipSpawn);
    }

    public void teleportToSpawn(Player player, boolean notify, boolean allowVipSpawn) {
        Location spawn = getSpawn();
        // When getSpawn returns null the player only receives spawn.missing and is not moved.
        if (spawn == null) {
            plugin.getMessageManager().send(player, "spawn.missing");
            return;
        }
        boolean vipSpawn = allowVipSpawn && canUseVipSpawn(player);
        Location target = vipSpawn ? vipSpawnLocation(spawn) : spawn;
        // Follow-up work is moved onto the main thread with runTask, and nothing happens when the
        // teleport fails.
        player.teleportAsync(target).thenAccept(success -> {
            if (success) {
                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    // The player may have quit between the teleport and this task.
                    if (!player.isOnline()) {
                        return;
                    }
                    if (vipSpawn) {
                        applyVipSpawnFlight(player);
                    }
                    if (notify) {
                        plugin.getMessageManager().send(player, "spawn.teleported");
                    }
                });
            }
        });
    }

    public Location getSpawn() {
        return LocationUtils.fromSection(plugin.getConfigManager().getConfig("config.yml").getConfigurationSection("spawn"));
    }

    /**
     * A missing spawn section is created first, and config.yml is saved on every call.
     */
    public void setSpawn(Location location) {
        FileConfiguration config = plugin.getConfigManager().getConfig("config.yml");
        var section = config.getConfigurationSection("spawn");
        if (section == null) {
            section = config.createSection("spawn");
        }
        LocationUtils.toSection(section, location);
        plugin.getConfigManager().save("config.yml");
    }

    private Component format(String path, Player player) {
        String raw = plugin.getMessageManager().getRaw(path);
        // PlaceholderAPI placeholders are resolved first, and any literal <player> left over is
        // then replaced with the player's name before the text becomes a component.
        raw = plugin.getPlaceholderAPIHook().parse(player, raw).replace("<player>", player.getName());
        return plugin.getMessageManager().component(raw);
    }

    private Component formatChatMessage(Player player, String message, FileConfiguration config) {
        boolean colorsEnabled = config.getBoolean("chat.colors.enabled", true);
        String permission = config.getString("chat.colors.permission", "gideonlobby.chat.color");
        // Without color permission the message is kept as literal text, so markup typed by the
        // player shows as written.
        if (colorsEnabled && player.hasPermission(permission)) {
            return plugin.getMessageManager().component(message);
        }
        return Component.text(message);
    }

    private Component renderChat(String format, Component message) {
        // A limit of -1 keeps trailing empty parts, so a marker at the end still yields an
        // insertion: "<white>Bob: <message>" gives ["<white>Bob: ", ""], and the message is
        // appended once after the first part.
        String[] parts = format.split("<message>", -1);
        Component result = Component.empty();
        for (int index = 0; index < parts.length; index++) {
            if (!parts[index].isEmpty()) {
                result = result.append(plugin.getMessageManager().component(parts[index]));
            }
            // The message goes only between parts, so it is inserted once per marker;
            // "A<message>B<message>" has three parts and two insertions.
            if (index < parts.length - 1) {
                result = result.append(message);
            }
        }
        return result;
    }

    private boolean canUseVipSpawn(Player player) {
        FileConfiguration config = plugin.getConfigManager().getConfig("config.yml");
        if (!config.getBoolean("join.vip-spawn.enabled", true)) {
            return false;
        }
        // With allow-op on, operators skip the permission check.
        if (config.getBoolean("join.vip-spawn.allow-op", true) && player.isOp()) {
            return true;
        }
        String permission = config.getString("join.vip-spawn.permission", "gideonlobby.vip.spawn");
        // A null or blank permission grants the VIP spawn to every player.
        return permission == null || permission.isBlank() || player.hasPermission(permission);
    }

    private Location vipSpawnLocation(Location spawn) {
        FileConfiguration config = plugin.getConfigManager().getConfig("config.yml");
        // Negative offsets are clamped to 0, and the default puts the target 4 blocks above spawn;
        // the clone leaves the spawn Location unchanged.
        double offset = Math.max(0.0D, config.getDouble("join.vip-spawn.height-offset", 4.0));
        return spawn.clone().add(0.0D, offset, 0.0D);
    }

    private void applyVipSpawnFlight(Player player) {
        FileConfiguration config = plugin.getConfigManager().getConfig("config.yml");
        // Clears any fall distance the player had built up before the raised teleport.
        player.setFallDistance(0.0f);
        if (config.getBoolean("join.vip-spawn.enable-flight", true)) {
            player.setAllowFlight(true);
        }
        // start-flying works only when flight is allowed, whether just enabled above or already
        // allowed.
        if (player.getAllowFlight() && config.getBoolean("join.vip-spawn.start-flying", true)) {
            player.setFlying(true);
        }
        if (config.getBoolean("join.vip-spawn.message-enabled", true)
                && plugin.getConfigManager().getConfig("messages.yml").contains("spawn.vip-airborne")) {
            plugin.getMessageManager().send(player, "spawn.vip-airborne");
        }
    }

    @SuppressWarnings("deprecation")
    private void resetHealth(Player player) {
        // getMaxHealth is deprecated, hence the suppression on this method.
        player.setHealth(player.getMaxHealth());
    }
}
