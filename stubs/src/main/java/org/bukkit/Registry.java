// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class Registry<T> {
    /**
     * Real vanilla sound keys: those the shipped config.yml and the plug-in's defaults name, and a
     * few more.
     */
    public static final Registry<Sound> SOUNDS = new Registry<>(Stream.of(
            "ui.button.click", "block.note_block.pling", "block.note_block.bass", "entity.player.levelup",
            "entity.experience_orb.pickup", "entity.villager.no", "entity.breeze.jump", "block.chest.open",
            "entity.enderman.teleport", "music_disc.cat")
            .map(key -> new Sound(NamespacedKey.minecraft(key))));

    private final Map<NamespacedKey, T> entries = new LinkedHashMap<>();

    private Registry(Stream<Sound> values) {
        values.forEach(sound -> entries.put(sound.getKey(), cast(sound)));
    }

    @SuppressWarnings("unchecked")
    private T cast(Object value) {
        return (T) value;
    }

    /**
     * Keys outside the ten listed give null here, where Paper's sound registry holds every vanilla
     * sound.
     */
    public T get(NamespacedKey key) {
        return entries.get(key);
    }
}
