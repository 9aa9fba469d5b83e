// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * During the event the player is still where it was.
 */
public final class PlayerMoveEvent extends PlayerEvent implements Cancellable {
    public PlayerMoveEvent(Player player) {
        super(player);
    }
}
