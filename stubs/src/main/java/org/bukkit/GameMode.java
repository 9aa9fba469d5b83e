// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
