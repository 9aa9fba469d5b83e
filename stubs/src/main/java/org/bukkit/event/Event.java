// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.event;

/**
 * The cancel state lives here so that each Cancellable event need not repeat it; only those
 * events implement Cancellable.
 */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
