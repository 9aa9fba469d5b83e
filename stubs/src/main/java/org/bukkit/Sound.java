// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit;

/**
 * A sound is a keyed value; Registry.SOUNDS holds the short list of real vanilla keys known here.
 */
public final class Sound {
    private final NamespacedKey key;

    Sound(NamespacedKey key) {
        this.key = key;
    }

    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key.toString();
    }
}
