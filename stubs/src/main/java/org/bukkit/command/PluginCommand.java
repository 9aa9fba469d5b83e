// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.command;

import java.util.List;

/**
 * A command that plugin.yml declares; it runs its executor, which the plug-in sets.
 */
public final class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String name, List<String> aliases) {
        super(name, aliases);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Unlike Paper, no permission is tested here, a false result sends no usage line, and no
        // executor gives false instead of the plug-in's onCommand.
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    /**
     * Null when no completer is set.
     */
    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        return tabCompleter == null ? null : tabCompleter.onTabComplete(sender, this, label, args);
    }
}
