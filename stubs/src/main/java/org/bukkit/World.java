// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

/**
 * A flat world: below y = 64 every block is STONE unless set, all others AIR.
 */
public final class World {
    private final String name;
    private final Map<String, Material> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /**
     * Fixed at this point here; Paper returns the spawn the world has set.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0.5D, 64.0D, 0.5D);
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(x + "," + y + "," + z, y < 64 ? Material.STONE : Material.AIR);
    }

    public void setType(int x, int y, int z, Material material) {
        blocks.put(x + "," + y + "," + z, material);
    }
}
