// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package io.papermc.paper.event.player;

import io.papermc.paper.chat.ChatRenderer;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

public final class AsyncChatEvent extends PlayerEvent implements Cancellable {
    /**
     * Final here with no setter, unlike Paper, where listeners can replace the message.
     */
    private final Component message;
    private ChatRenderer renderer = (source, name, text, viewer) ->
            Component.text("<").append(name).append(Component.text("> ")).append(text);

    public AsyncChatEvent(Player player, Component message) {
        super(player);
        this.message = message;
    }

    public Component message() {
        return message;
    }

    public ChatRenderer renderer() {
        return renderer;
    }

    public void renderer(ChatRenderer renderer) {
        this.renderer = renderer;
    }
}
