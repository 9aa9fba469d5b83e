// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

public final class Messenger {
    private final Map<JavaPlugin, Set<String>> outgoing = new HashMap<>();

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        // Accepts any channel name, unlike a real server, which rejects malformed or reserved
        // ones.
        outgoing.computeIfAbsent(plugin, ignored -> new HashSet<>()).add(channel);
    }

    public void unregisterOutgoingPluginChannel(JavaPlugin plugin) {
        outgoing.remove(plugin);
    }

    public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) {
        return outgoing.getOrDefault(plugin, Set.of()).contains(channel);
    }
}
