// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.scoreboard;

public final class Score {
    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int value) {
        score = value;
    }
}
