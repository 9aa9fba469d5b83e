// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.scoreboard;

public final class Criteria {
    public static final Criteria DUMMY = new Criteria();

    private Criteria() {
    }
}
