// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, NUMBER_KEY;

    public boolean isLeftClick() {
        return this == LEFT || this == SHIFT_LEFT;
    }
}
