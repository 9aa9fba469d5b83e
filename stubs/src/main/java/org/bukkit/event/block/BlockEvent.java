// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * A player's act on a block.
 */
public abstract class BlockEvent extends Event implements Cancellable {
    private final Block block;
    private final Player player;

    protected BlockEvent(Block block, Player player) {
        this.block = block;
        this.player = player;
    }

    public final Block getBlock() {
        return block;
    }

    public final Player getPlayer() {
        return player;
    }
}
