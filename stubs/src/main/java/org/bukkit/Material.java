// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit;

import java.util.Locale;

/**
 * Only the materials that GideonLobby and its shipped YAML name, plus AIR and STONE.
 */
public enum Material {
    AIR(false),
    STONE(true),
    GRASS_BLOCK(true),
    SLIME_BLOCK(true),
    BARRIER(true),
    LIGHT_WEIGHTED_PRESSURE_PLATE(false),
    HEAVY_WEIGHTED_PRESSURE_PLATE(false),
    COMPASS(false),
    BLACK_STAINED_GLASS_PANE(false),
    DIAMOND_SWORD(false),
    BOOK(false),
    ENDER_PEARL(false);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }

    /**
     * Any case, with or without "minecraft:"; null when unknown.
     */
    public static Material matchMaterial(String name) {
        if (name == null) return null;
        String key = name.trim().toLowerCase(Locale.ROOT);
        if (key.startsWith("minecraft:")) key = key.substring("minecraft:".length());
        try {
            // A name Paper knows but this enum lacks, such as DIRT, gives null here.
            return valueOf(key.toUpperCase(Locale.ROOT).replace(' ', '_'));
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }
}
