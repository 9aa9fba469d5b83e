// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name;
    private final List<String> aliases;

    protected Command(String name, List<String> aliases) {
        this.name = name;
        this.aliases = List.copyOf(aliases);
    }

    public String getName() {
        return name;
    }

    /**
     * True when the label is the name or an alias, without regard to case.
     */
    public boolean matches(String label) {
        return name.equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
