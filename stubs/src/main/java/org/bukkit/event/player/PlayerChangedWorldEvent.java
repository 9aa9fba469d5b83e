// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public final class PlayerChangedWorldEvent extends PlayerEvent {
    public PlayerChangedWorldEvent(Player player) {
        super(player);
    }
}
