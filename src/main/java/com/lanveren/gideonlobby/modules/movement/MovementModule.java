/*
 * Adds lobby movement in managed worlds: a double jump built on the flight toggle, a per-player
 * fly mode, a speed setter, and two kinds of launch pad, with values read from config.yml.
 * Survival and adventure players get allow-flight while on the ground, so pressing jump again
 * fires a flight toggle. onToggleFlight cancels that toggle, launches the player, and removes
 * allow-flight until onMove sees them on the ground. Players in flyEnabled bypass this and fly
 * normally. Pads share one CooldownManager, keyed by their config path.
 */
package com.lanveren.gideonlobby.modules.movement;

import com.lanveren.gideonlobby.GideonLobby;
import com.lanveren.gideonlobby.utils.CooldownManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.util.Vector;

/**
 * Double jump, optional fly, configurable speed and pads.
 */
public final class MovementModule implements com.lanveren.gideonlobby.core.Module, Listener {

    private final GideonLobby plugin;
    /**
     * Players who switched on free flight through toggleFly; kept only in memory and cleared on
     * disable.
     */
    private final Set<UUID> flyEnabled = new HashSet<>();
    private final CooldownManager cooldowns = new CooldownManager();

    public MovementModule(GideonLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "movement";
    }

    @Override
    public void onDisable() {
        flyEnabled.clear();
        cooldowns.clear();
    }

    public void toggleFly(Player player) {
        UUID uuid = player.getUniqueId();
        // Toggles on membership in flyEnabled, not on the player's current flying state.
        boolean enabled = !flyEnabled.contains(uuid);
        if (enabled) {
            flyEnabled.add(uuid);
            player.setAllowFlight(true);
            player.setFlying(true);
            plugin.getMessageManager().send(player, "movement.fly-enabled");
        } else {
            flyEnabled.remove(uuid);
            player.setFlying(false);
            // Allow-flight stays on for survival or adventure players so the next jump press can
            // still trigger a double jump, and for creative or spectator players, who fly anyway.
            GameMode mode = player.getGameMode();
            player.setAllowFlight(shouldAllowDoubleJump(player)
                    || mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR);
            plugin.getMessageManager().send(player, "movement.fly-disabled");
        }
    }

    /**
     * Maps 1–10 to 0.1–1.0, so 5 gives 0.5; values out of range return false and change nothing.
     * Only the speed for the current state, flying or walking, is set.
     */
    public boolean setSpeed(Player player, int value) {
        if (value < 1 || value > 10) {
            return false;
        }
        float speed = value / 10.0F;
        if (player.isFlying()) {
            player.setFlySpeed(speed);
        } else {
            player.setWalkSpeed(speed);
        }
        return true;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (!plugin.isManagedWorld(player.getWorld())) {
            return;
        }
        // Arms the first double jump at once; otherwise it would wait for onMove to see the player
        // on the ground.
        if (shouldAllowDoubleJump(player)) {
            player.setAllowFlight(true);
        }
    }

    @EventHandler
    public void onToggleFlight(PlayerToggleFlightEvent event) {
        Player player = event.getPlayer();
        if (!plugin.isManagedWorld(player.getWorld())) {
            return;
        }
        // Fly-mode players, and players outside survival or adventure, keep their normal flight
        // toggle untouched.
        if (flyEnabled.contains(player.getUniqueId()) || !shouldAllowDoubleJump(player)) {
            return;
        }

        // Cancelling stops the toggle from starting flight. Removing allow-flight means a second
        // press in mid-air does nothing until onMove re-arms it on landing.
        event.setCancelled(true);
        player.setFlying(false);
        player.setAllowFlight(false);
        FileConfiguration config = plugin.getConfigManager().getConfig("config.yml");
        double multiplier = config.getDouble("movement.double-jump.velocity-multiplier", 1.25D);
        double y = config.getDouble("movement.double-jump.velocity-y", 0.90D);
        launch(player, multiplier, y);
        playSound(player, config.getString("movement.double-jump.sound", "ENTITY_BREEZE_JUMP"));
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (!plugin.isManagedWorld(player.getWorld())) {
            return;
        }

        // Re-arming only while grounded limits players to one double jump per time in the air.
        if (isStandingOnGround(player) && shouldAllowDoubleJump(player)
                && !flyEnabled.contains(player.getUniqueId())) {
            player.setAllowFlight(true);
        }

        // Samples the block just under the feet, and checks both pad types on every move event.
        Material material = player.getLocation().subtract(0, 0.1D, 0).getBlock().getType();
        handlePad(player, material, "movement.launch-pads");
        handlePad(player, material, "movement.knockback-launchers");
    }

    private void handlePad(Player player, Material material, String path) {
        FileConfiguration config = plugin.getConfigManager().getConfig("config.yml");
        if (!config.getBoolean(path + ".enabled", true)) {
            return;
        }
        boolean matches = config.getStringList(path + ".materials").stream()
                .map(String::toUpperCase)
                .anyMatch(name -> name.equals(material.name()));
        // An 800 ms window per path and player stops a pad from relaunching on each move event
        // while the player is still over it; the two pad types cool down separately.
        if (!matches || cooldowns.isOnCooldown(path, player.getUniqueId(), 800L)) {
            return;
        }
        cooldowns.mark(path, player.getUniqueId(), 800L);
        launch(player,
                config.getDouble(path + ".velocity-multiplier", 1.8D),
                config.getDouble(path + ".velocity-y", 0.8D));
    }

    private void launch(Player player, double multiplier, double y) {
        // Horizontal push along the look direction, scaled by the multiplier, after which Y is
        // replaced by a fixed value. Looking straight down gives (0, -1, 0) × 1.8, and Y then
        // becomes 0.8, so the launch is (0, 0.8, 0).
        Vector direction = player.getLocation().getDirection().normalize().multiply(multiplier);
        direction.setY(y);
        player.setVelocity(direction);
    }

    private boolean shouldAllowDoubleJump(Player player) {
        if (!plugin.getConfigManager().getConfig("config.yml")
                .getBoolean("movement.double-jump.enabled", true)) {
            return false;
        }
        GameMode mode = player.getGameMode();
        return mode == GameMode.SURVIVAL || mode == GameMode.ADVENTURE;
    }

    private boolean isStandingOnGround(Player player) {
        Material below = player.getLocation().subtract(0, 0.08D, 0).getBlock().getType();
        // Pressure plates are not solid, so names ending in PRESSURE_PLATE are also counted as
        // ground.
        return below.isSolid() || below.name().endsWith("PRESSURE_PLATE");
    }

    private void playSound(Player player, String soundName) {
        Sound sound = plugin.getSoundManager().parseSound(soundName);
        // Nothing plays when parseSound gives null for the configured name.
        if (sound != null) {
            player.playSound(player.getLocation(), sound, 0.8F, 1.15F);
        }
    }
}
