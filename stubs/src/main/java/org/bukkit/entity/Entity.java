// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    Location getLocation();

    World getWorld();
}
