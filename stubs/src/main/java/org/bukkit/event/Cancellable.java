// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
