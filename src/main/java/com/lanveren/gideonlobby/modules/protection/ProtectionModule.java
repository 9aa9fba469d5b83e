package com.lanveren.gideonlobby.modules.protection;

import com.lanveren.gideonlobby.GideonLobby;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;

/**
 * Block breaking and placing, player damage and hunger, cancelled in managed worlds unless
 * config.yml or a region flag allows them.
 */
public final class ProtectionModule implements com.lanveren.gideonlobby.core.Module, Listener {

    private final GideonLobby plugin;

    public ProtectionModule(GideonLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "protection";
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        // The block's location decides the world and region, not the player's. Breaking into a
        // region from outside it is judged by the block.
        if (isBlocked(event.getPlayer(), event.getBlock().getLocation(), "block-break")) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        if (isBlocked(event.getPlayer(), event.getBlock().getLocation(), "block-place")) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        // Only players are protected; mobs and other entities take damage as usual.
        if (event.getEntity() instanceof Player player
                && isBlocked(player, player.getLocation(), "damage")) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        // Only players are covered. Cancelling the event keeps the food level where it was.
        if (event.getEntity() instanceof Player player
                && isBlocked(player, player.getLocation(), "hunger")) {
            event.setCancelled(true);
        }
    }

    /**
     * Shared by every handler: the config value "protection.<action>" allows the action in the
     * whole lobby, and a region flag of the same name overrides it inside that region.
     */
    private boolean isBlocked(Player player, Location location, String action) {
        // Outside managed worlds nothing is cancelled, and bypass permissions are not even
        // checked.
        if (!plugin.isManagedWorld(location.getWorld())) {
            return false;
        }
        // The general node bypasses every action, the per-action node only its own.
        if (player.hasPermission("gideonlobby.bypass") || player.hasPermission("gideonlobby.bypass." + action)) {
            return false;
        }
        // A missing key reads as false, so the action is blocked. For example, with no
        // protection.damage set, damage stays cancelled unless a region flag "damage" is true.
        boolean allowed = plugin.getConfigManager().getConfig("config.yml")
                .getBoolean("protection." + action, false);
        // The region flag, or the config value when no region sets one, says whether the action is
        // allowed; it is negated into "blocked".
        return !plugin.getRegionManager().flagAt(location, action, allowed);
    }
}
