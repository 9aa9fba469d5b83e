/*
 * Loads axis-aligned boxes from the regions section of config.yml and answers which box holds a
 * location and what boolean flags it sets. reload rebuilds the list from scratch, so entries
 * removed from config disappear, and lookups return nothing until it has run. Lookups scan in load
 * order and take the first match, so overlapping boxes resolve to the earliest one.
 */
package com.lanveren.gideonlobby.regions;

import com.lanveren.gideonlobby.GideonLobby;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;

public final class RegionManager {
    private final GideonLobby plugin;
    private final List<Region> regions = new ArrayList<>();

    public RegionManager(GideonLobby plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        regions.clear();
        ConfigurationSection root = plugin.getConfigManager().getConfig("config.yml").getConfigurationSection("regions");
        if (root == null) {
            return;
        }
        for (String id : root.getKeys(false)) {
            String base = id + ".";
            // Each axis is sorted with min and max, so swapped corners still give a valid box:
            // min.x 10 and max.x -5 give x from -5 to 10. Missing coordinates read as 0, and a
            // missing world reads as "world".
            regions.add(new Region(id, root.getString(base + "world", "world"),
                Math.min(root.getDouble(base + "min.x"), root.getDouble(base + "max.x")),
                Math.min(root.getDouble(base + "min.y"), root.getDouble(base + "max.y")),
                Math.min(root.getDouble(base + "min.z"), root.getDouble(base + "max.z")),
                Math.max(root.getDouble(base + "min.x"), root.getDouble(base + "max.x")),
                Math.max(root.getDouble(base + "min.y"), root.getDouble(base + "max.y")),
                Math.max(root.getDouble(base + "min.z"), root.getDouble(base + "max.z")),
                loadFlags(root.getConfigurationSection(base + "flags"))));
        }
    }

    public Optional<Region> regionAt(Location location) {
        return regions.stream().filter(region -> region.contains(location)).findFirst();
    }

    public int regionCount() {
        return regions.size();
    }

    public boolean flagAt(Location location, String flag, boolean fallback) {
        // Outside every region, the caller's fallback is returned unchanged.
        return regionAt(location).map(region -> region.flag(flag, fallback)).orElse(fallback);
    }

    private Map<String, Boolean> loadFlags(ConfigurationSection section) {
        Map<String, Boolean> flags = new HashMap<>();
        if (section == null) {
            return flags;
        }
        for (String flag : section.getKeys(false)) {
            // Keys are lowercased, so flags that differ only in case collapse into one entry, and
            // the one read last wins.
            flags.put(flag.toLowerCase(), section.getBoolean(flag));
        }
        return flags;
    }
}
