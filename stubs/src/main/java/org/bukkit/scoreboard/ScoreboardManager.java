// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.scoreboard;

public final class ScoreboardManager {
    private final Scoreboard main = new Scoreboard();

    public Scoreboard getMainScoreboard() {
        return main;
    }

    public Scoreboard getNewScoreboard() {
        return new Scoreboard();
    }
}
