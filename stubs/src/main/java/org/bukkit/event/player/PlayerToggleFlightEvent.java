// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public final class PlayerToggleFlightEvent extends PlayerEvent implements Cancellable {
    public PlayerToggleFlightEvent(Player player) {
        super(player);
    }
}
