package com.lanveren.gideonlobby.utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Reads and writes a location as the keys world, x, y, z, yaw and pitch of one section.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * Returns null for a missing section or a world that is not loaded; missing coordinates read
     * as 0.
     */
    public static Location fromSection(ConfigurationSection section) {
        if (section == null) {
            return null;
        }
        // Only a world already loaded is found. A world loaded later still gives null for this
        // call.
        World world = Bukkit.getWorld(section.getString("world"));
        if (world == null) {
            return null;
        }
        return new Location(world,
                section.getDouble("x"),
                section.getDouble("y"),
                section.getDouble("z"),
                (float) section.getDouble("yaw"),
                (float) section.getDouble("pitch"));
    }

    /**
     * The world is stored by name, so the location only loads back while a world of that name
     * exists.
     */
    public static void toSection(ConfigurationSection section, Location location) {
        section.set("world", location.getWorld().getName());
        section.set("x", location.getX());
        section.set("y", location.getY());
        section.set("z", location.getZ());
        // Yaw and pitch are written as floats and read back with getDouble.
        section.set("yaw", location.getYaw());
        section.set("pitch", location.getPitch());
    }
}
