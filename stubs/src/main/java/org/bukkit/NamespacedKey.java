// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit;

import java.util.Locale;
import java.util.Objects;

import org.bukkit.plugin.java.JavaPlugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    public NamespacedKey(JavaPlugin plugin, String key) {
        // Skips the check Bukkit makes, which throws on characters keys may not hold.
        this(plugin.getPluginMeta().getName().toLowerCase(Locale.ROOT), key.toLowerCase(Locale.ROOT));
    }

    private NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    /**
     * "namespace:key" or "key" (minecraft namespace); null when either part holds a character that
     * keys may not hold.
     */
    public static NamespacedKey fromString(String string) {
        String[] parts = string.split(":", -1);
        if (parts.length > 2) return null;
        String namespace = parts.length == 2 ? parts[0] : "minecraft";
        String key = parts[parts.length - 1];
        // ":x" gives null here, unlike Bukkit, which reads an empty namespace as minecraft.
        if (namespace.isEmpty() || key.isEmpty() || !namespace.matches("[a-z0-9._-]+") || !key.matches("[a-z0-9/._-]+")) {
            return null;
        }
        return new NamespacedKey(namespace, key);
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NamespacedKey that && namespace.equals(that.namespace) && key.equals(that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
