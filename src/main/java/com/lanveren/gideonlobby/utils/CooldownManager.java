/*
 * Tracks an expiry time for each player within each scope, in memory. mark records an expiry, and
 * isOnCooldown compares the current time against it.
 */
package com.lanveren.gideonlobby.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class CooldownManager {
    private final Map<String, Map<UUID, Long>> cooldowns = new HashMap<>();

    public boolean isOnCooldown(String scope, UUID uuid, long millis) {
        Map<UUID, Long> values = cooldowns.computeIfAbsent(scope, ignored -> new HashMap<>());
        long expiresAt = values.getOrDefault(uuid, 0L);
        // A millis of zero or less always reports no cooldown, whatever is stored. A player never
        // marked reads expiry 0, which has already passed.
        return System.currentTimeMillis() < expiresAt && millis > 0L;
    }

    public void mark(String scope, UUID uuid, long millis) {
        cooldowns.computeIfAbsent(scope, ignored -> new HashMap<>()).put(uuid, System.currentTimeMillis() + millis);
    }

    public void clear() {
        cooldowns.clear();
    }
}
