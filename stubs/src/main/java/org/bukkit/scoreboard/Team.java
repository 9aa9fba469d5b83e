// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import net.kyori.adventure.text.Component;

public final class Team {
    private final Set<String> entries = new LinkedHashSet<>();
    private Component prefix = Component.empty();

    /**
     * Unlike in Bukkit, the entry is not removed from any other team.
     */
    public void addEntry(String entry) {
        entries.add(entry);
    }

    public boolean hasEntry(String entry) {
        return entries.contains(entry);
    }

    public Component prefix() {
        return prefix;
    }

    public void prefix(Component value) {
        prefix = value;
    }
}
