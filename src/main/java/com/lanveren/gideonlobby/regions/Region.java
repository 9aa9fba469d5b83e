package com.lanveren.gideonlobby.regions;

import java.util.Map;

import org.bukkit.Location;

/**
 * An axis-aligned box in one world; RegionManager stores min and max already sorted per axis.
 */
public record Region(
        String id,
        String world,
        double minX,
        double minY,
        double minZ,
        double maxX,
        double maxY,
        double maxZ,
        Map<String, Boolean> flags
) {
    /**
     * The world is matched by name, and both bounds are inclusive, so a player standing exactly on
     * the edge is inside.
     */
    public boolean contains(Location location) {
        if (!world.equals(location.getWorld().getName())) {
            return false;
        }
        // Coordinates are compared as doubles, not block positions. With maxX 10, a player at x
        // 10.3 is outside.
        return location.getX() >= minX && location.getX() <= maxX
                && location.getY() >= minY && location.getY() <= maxY
                && location.getZ() >= minZ && location.getZ() <= maxZ;
    }

    /**
     * Flag names are stored lowercased by RegionManager, so the name given here must be lowercase
     * to match.
     */
    public boolean flag(String name, boolean fallback) {
        // A flag present in the map wins whether it is true or false. Only an absent name falls
        // back.
        return flags.getOrDefault(name, fallback);
    }
}
