// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;

public final class Objective {
    private final Component displayName;
    private final Map<String, Score> scores = new LinkedHashMap<>();
    private DisplaySlot displaySlot;

    Objective(Component displayName) {
        this.displayName = displayName;
    }

    public Component displayName() {
        return displayName;
    }

    public DisplaySlot getDisplaySlot() {
        return displaySlot;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        displaySlot = slot;
    }

    public Score getScore(String entry) {
        // Asking alone adds the entry at 0; in Bukkit, only setScore makes it show.
        return scores.computeIfAbsent(entry, ignored -> new Score());
    }

    Map<String, Score> scores() {
        return scores;
    }
}
