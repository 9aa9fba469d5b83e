// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

/**
 * The server console: holds every permission; what it receives is kept and printed.
 */
public final class ConsoleCommandSender implements CommandSender {
    private final List<String> messages = new ArrayList<>();

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String node) {
        // Every node is granted here; on Paper the console is an operator, so nodes that default
        // to false or not-op are refused.
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public void sendMessage(Component message) {
        String text = PlainTextComponentSerializer.plainText().serialize(message);
        messages.add(text);
        System.out.println("[console] " + text);
    }

    /**
     * What the console has received, as plain text.
     */
    public List<String> messages() {
        return messages;
    }
}
