/*
 * Judges server load from TPS and the online player count against thresholds reread from
 * config.yml on every call, and stretches tick intervals while load counts as high.
 */
package com.lanveren.gideonlobby.performance;

import com.lanveren.gideonlobby.GideonLobby;

public final class PerformanceManager {
    private final GideonLobby plugin;

    public PerformanceManager(GideonLobby plugin) {
        this.plugin = plugin;
    }

    public boolean reducedVisuals() {
        double tps = plugin.getServer().getTPS()[0];
        int players = plugin.getServer().getOnlinePlayers().size();
        int playerLimit = plugin.getConfigManager().getConfig("config.yml")
            .getInt("performance.reduce-visuals-above-players", 80);
        double tpsLimit = plugin.getConfigManager().getConfig("config.yml")
            .getDouble("performance.reduce-visuals-below-tps", 18.5D);
        return tps < tpsLimit || players >= playerLimit;
    }

    public long scaleInterval(long ticks) {
        // Under load, 5 ticks becomes 20 because of the floor, and 30 becomes 60. Otherwise only
        // the floor of 1 applies, so 0 or a negative value becomes 1.
        return reducedVisuals() ? Math.max(20L, ticks * 2L) : Math.max(1L, ticks);
    }
}
