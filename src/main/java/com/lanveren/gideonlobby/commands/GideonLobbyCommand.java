/*
 * Dispatches the main lobby command and its tab completion. onCommand matches the first argument,
 * ignoring case, against help, info, modules, debug and reload. For a match it checks the
 * permission for that subcommand and either sends a no-permission message or calls a private
 * helper that sends tag-markup lines built by the message manager's component method.
 * onTabComplete offers the same subcommands behind the same permission checks, so players only see
 * entries they could run. Unknown subcommands and wrong argument counts fall back to the help
 * page, and every path returns true.
 */
package com.lanveren.gideonlobby.commands;

import com.lanveren.gideonlobby.GideonLobby;
import com.lanveren.gideonlobby.regions.Region;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GideonLobbyCommand implements CommandExecutor, TabCompleter {

    private final GideonLobby plugin;

    public GideonLobbyCommand(GideonLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender,
                             @NotNull Command command,
                             @NotNull String label,
                             String[] args) {
        // Help is the only subcommand that tolerates extra arguments: "help foo" still shows help.
        // The others below require exactly one argument.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            sendHelp(sender, label);
            return true;
        }

        // With a trailing argument, as in "info extra", every branch below is skipped and the
        // sender gets the help fallback instead.
        if (args.length == 1 && args[0].equalsIgnoreCase("info")) {
            if (!sender.hasPermission("gideonlobby.info")) {
                plugin.getMessageManager().send(sender, "general.no-permission");
                return true;
            }
            sendInfo(sender);
            return true;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("modules")) {
            // modules and debug accept either their own node or gideonlobby.admin, while info and
            // reload accept only their own node. The same pairing is repeated in onTabComplete and
            // sendHelp, so a change here must be made in all three places.
            if (!hasAny(sender, "gideonlobby.modules", "gideonlobby.admin")) {
                plugin.getMessageManager().send(sender, "general.no-permission");
                return true;
            }
            sendModules(sender);
            return true;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("debug")) {
            if (!hasAny(sender, "gideonlobby.debug", "gideonlobby.admin")) {
                plugin.getMessageManager().send(sender, "general.no-permission");
                return true;
            }
            sendDebug(sender);
            return true;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("gideonlobby.reload")) {
                plugin.getMessageManager().send(sender, "general.no-permission");
                return true;
            }
            // The start message goes out before reloadPlugin runs and the completion message after
            // it returns. If the reload throws, the completion message is never sent.
            plugin.getMessageManager().send(sender, "general.reload-start");
            plugin.reloadPlugin();
            plugin.getMessageManager().send(sender, "general.reload-complete");
            return true;
        }

        // Fallback for unknown subcommands and wrong argument counts. Returning true keeps Bukkit
        // from printing the usage line from plugin.yml.
        sendHelp(sender, label);
        return true;
    }

    @Override
    @Nullable
    public List<String> onTabComplete(@NotNull CommandSender sender,
                                      @NotNull Command command,
                                      @NotNull String label,
                                      String[] args) {
        // Only the first argument position is completed. Later positions get an empty list rather
        // than null, because null lets the server fall back to suggesting player names.
        if (args.length == 1) {
            List<String> completions = new ArrayList<>();
            // help is always offered because it needs no permission. The remaining entries mirror
            // the checks in onCommand.
            completions.add("help");
            if (sender.hasPermission("gideonlobby.info")) {
                completions.add("info");
            }
            if (sender.hasPermission("gideonlobby.reload")) {
                completions.add("reload");
            }
            if (hasAny(sender, "gideonlobby.modules", "gideonlobby.admin")) {
                completions.add("modules");
            }
            if (hasAny(sender, "gideonlobby.debug", "gideonlobby.admin")) {
                completions.add("debug");
            }
            // The typed prefix is lowercased with Locale.ROOT so matching ignores case and the
            // server's default locale. For example, "RE" becomes "re" and keeps only "reload", if
            // the sender holds that node. An empty argument matches every offered entry.
            String partial = args[0].toLowerCase(Locale.ROOT);
            return completions.stream().filter(completion -> completion.startsWith(partial)).toList();
        }
        return List.of();
    }

    /**
     * Builds the help page line by line. label is the alias the sender actually typed, so entries
     * echo it: invoked as globby, the info line reads "/globby info". A line for a subcommand or
     * command appears only when the sender holds the matching permission. /spawn is listed
     * unconditionally, matching SpawnCommand, which checks no node.
     */
    private void sendHelp(CommandSender sender, String label) {
        sender.sendMessage(plugin.getMessageManager().component(""));
        sender.sendMessage(plugin.getMessageManager().component("<gradient:#ff7300:#ffae00><bold>GideonLobby</bold></gradient> <dark_gray>| <white>v" + plugin.getPluginMeta().getVersion()));
        sender.sendMessage(plugin.getMessageManager().component("<gray>Comandos disponibles:"));
        sender.sendMessage(plugin.getMessageManager().component(""));
        sender.sendMessage(plugin.getMessageManager().component("<gold>/" + label + " help <dark_gray>- <white>Muestra esta ayuda."));
        if (sender.hasPermission("gideonlobby.info")) {
            sender.sendMessage(plugin.getMessageManager().component("<gold>/" + label + " info <dark_gray>- <white>Muestra el estado general del core."));
        }
        if (sender.hasPermission("gideonlobby.reload")) {
            sender.sendMessage(plugin.getMessageManager().component("<gold>/" + label + " reload <dark_gray>- <white>Recarga configs, modulos y sistemas."));
        }
        if (hasAny(sender, "gideonlobby.modules", "gideonlobby.admin")) {
            sender.sendMessage(plugin.getMessageManager().component("<gold>/" + label + " modules <dark_gray>- <white>Lista modulos activos e inactivos."));
        }
        if (hasAny(sender, "gideonlobby.debug", "gideonlobby.admin")) {
            sender.sendMessage(plugin.getMessageManager().component("<gold>/" + label + " debug <dark_gray>- <white>Diagnostico rapido del lobby."));
        }
        sender.sendMessage(plugin.getMessageManager().component("<gold>/spawn <dark_gray>- <white>Te envia al spawn del lobby."));
        if (sender.hasPermission("gideonlobby.setspawn")) {
            sender.sendMessage(plugin.getMessageManager().component("<gold>/setspawn <dark_gray>- <white>Define el spawn del lobby."));
        }
        if (sender.hasPermission("gideonlobby.fly")) {
            sender.sendMessage(plugin.getMessageManager().component("<gold>/fly <dark_gray>- <white>Activa o desactiva el vuelo."));
        }
        if (sender.hasPermission("gideonlobby.speed")) {
            sender.sendMessage(plugin.getMessageManager().component("<gold>/speed <value> <dark_gray>- <white>Cambia tu velocidad de 1 a 10."));
        }
        if (sender.hasPermission("gideonlobby.gamemode")) {
            sender.sendMessage(plugin.getMessageManager().component("<gold>/gm <mode> <dark_gray>- <white>Cambia tu modo de juego con estilo Gideon."));
            sender.sendMessage(plugin.getMessageManager().component("<gold>/gms /gmc /gma /gmsp <dark_gray>- <white>Atajos de gamemode."));
        }
        sender.sendMessage(plugin.getMessageManager().component(""));
        // This alias line is fixed text and does not follow label.
        sender.sendMessage(plugin.getMessageManager().component("<dark_gray>Alias: <gray>/globby help"));
        sender.sendMessage(plugin.getMessageManager().component(""));
    }

    /**
     * Collects counts from the module, menu, sound and region managers plus each hook's enabled
     * state. enabledModules counts registered modules that the module manager reports as enabled
     * by name. It can never exceed the registered total printed beside it, e.g. 5/7.
     */
    private void sendInfo(CommandSender sender) {
        FileConfiguration config = plugin.getConfigManager().getConfig("config.yml");
        List<String> worlds = config.getStringList("worlds.enabled");
        int enabledModules = (int) plugin.getModuleManager().getRegisteredModules().stream()
                .filter(module -> plugin.getModuleManager().isModuleEnabled(module.getName()))
                .count();

        sender.sendMessage(plugin.getMessageManager().component(""));
        sender.sendMessage(plugin.getMessageManager().component("<gradient:#ff7300:#ffae00><bold>GideonLobby</bold></gradient> <dark_gray>| <white>Core info"));
        sender.sendMessage(plugin.getMessageManager().component("<gray>Version: <gold>" + plugin.getPluginMeta().getVersion()));
        sender.sendMessage(plugin.getMessageManager().component("<gray>Servidor: <gold>" + Bukkit.getMinecraftVersion() + " <dark_gray>(" + Bukkit.getName() + ")"));
        sender.sendMessage(plugin.getMessageManager().component("<gray>Modulos: <gold>" + enabledModules + "<gray>/<gold>" + plugin.getModuleManager().getRegisteredModules().size()));
        sender.sendMessage(plugin.getMessageManager().component(
                "<gray>Menus: <gold>" + plugin.getMenuManager().menuCount()
                        + " <dark_gray>| <gray>Sonidos: <gold>" + plugin.getSoundManager().soundCount()
                        + " <dark_gray>| <gray>Regiones: <gold>" + plugin.getRegionManager().regionCount()
        ));
        sender.sendMessage(plugin.getMessageManager().component("<gray>Mundos: <gold>" + (worlds.isEmpty() ? "todos" : String.join(", ", worlds))));
        sender.sendMessage(plugin.getMessageManager().component(
                "<gray>Hooks: <gold>PAPI " + status(plugin.getPlaceholderAPIHook().isEnabled())
                        + " <dark_gray>| <gold>LuckPerms " + status(plugin.getLuckPermsHook().isEnabled())
                        + " <dark_gray>| <gold>Vault " + status(plugin.getVaultHook().isEnabled())
        ));
        sender.sendMessage(plugin.getMessageManager().component(""));
    }

    /**
     * Lists every registered module in the order the module manager returns them. Each one is
     * marked ON or OFF by looking up its name.
     */
    private void sendModules(CommandSender sender) {
        sender.sendMessage(plugin.getMessageManager().component(""));
        sender.sendMessage(plugin.getMessageManager().component("<gradient:#ff7300:#ffae00><bold>GideonLobby</bold></gradient> <dark_gray>| <white>Modulos"));
        for (com.lanveren.gideonlobby.core.Module module : plugin.getModuleManager().getRegisteredModules()) {
            boolean enabled = plugin.getModuleManager().isModuleEnabled(module.getName());
            sender.sendMessage(plugin.getMessageManager().component((enabled ? "<green>ON " : "<red>OFF ") + "<dark_gray>| <white>" + module.getName()));
        }
        sender.sendMessage(plugin.getMessageManager().component(""));
    }

    /**
     * The config-derived checks are printed for every sender. After that, a player sees details
     * about their own position and permissions, while console sees server-wide counts.
     */
    private void sendDebug(CommandSender sender) {
        FileConfiguration config = plugin.getConfigManager().getConfig("config.yml");
        sender.sendMessage(plugin.getMessageManager().component(""));
        sender.sendMessage(plugin.getMessageManager().component("<gradient:#ff7300:#ffae00><bold>GideonLobby</bold></gradient> <dark_gray>| <white>Debug"));
        // Spawn counts as configured only when the spawn key holds a section; a plain value under
        // that key shows OFF.
        sender.sendMessage(plugin.getMessageManager().component("<gray>Spawn configurado: <gold>" + status(config.isConfigurationSection("spawn"))));
        // navigator.menu defaults to "servers" when absent. The value is read twice: once to print
        // it and once to ask the menu manager whether a menu by that name is loaded.
        sender.sendMessage(plugin.getMessageManager().component("<gray>Navigator menu: <gold>" + config.getString("navigator.menu", "servers") + " <dark_gray>| <gray>Cargado: <gold>" + status(plugin.getMenuManager().hasMenu(config.getString("navigator.menu", "servers")))));
        // Both vip-spawn flags default to true, so a missing key is shown as ON.
        sender.sendMessage(plugin.getMessageManager().component("<gray>VIP spawn: <gold>" + status(config.getBoolean("join.vip-spawn.enabled", true)) + " <dark_gray>| <gray>OP permitido: <gold>" + status(config.getBoolean("join.vip-spawn.allow-op", true))));

        if (sender instanceof Player player) {
            Location location = player.getLocation();
            // regionAt returns an Optional for the player's current location; when it is empty the
            // region is printed as "ninguna".
            String region = plugin.getRegionManager().regionAt(location).map(Region::id).orElse("ninguna");
            sender.sendMessage(plugin.getMessageManager().component("<gray>Jugador: <gold>" + player.getName() + " <dark_gray>| <gray>Mundo: <gold>" + player.getWorld().getName()));
            sender.sendMessage(plugin.getMessageManager().component("<gray>Mundo gestionado: <gold>" + status(plugin.isManagedWorld(player.getWorld())) + " <dark_gray>| <gray>Region: <gold>" + region));
            // getBlockX, getBlockY and getBlockZ floor the exact coordinates, so x 10.7 shows as
            // 10 and x -0.3 as -1.
            sender.sendMessage(plugin.getMessageManager().component("<gray>Ubicacion: <gold>" + location.getBlockX() + ", " + location.getBlockY() + ", " + location.getBlockZ()));
            // vip-spawn reads ON for operators even without the node. bypass reads ON for either
            // the plain node or the wildcard node, which is checked explicitly here.
            sender.sendMessage(plugin.getMessageManager().component("<gray>Permisos: <gold>vip-spawn " + status(player.hasPermission("gideonlobby.vip.spawn") || player.isOp()) + " <dark_gray>| <gold>bypass " + status(player.hasPermission("gideonlobby.bypass") || player.hasPermission("gideonlobby.bypass.*"))));
        } else {
            sender.sendMessage(plugin.getMessageManager().component("<gray>Jugadores online: <gold>" + Bukkit.getOnlinePlayers().size()));
            sender.sendMessage(plugin.getMessageManager().component("<gray>Mundos cargados: <gold>" + Bukkit.getWorlds().size()));
        }
        sender.sendMessage(plugin.getMessageManager().component(""));
    }

    /**
     * True when the sender holds either node. The second node is only checked when the first is
     * missing.
     */
    private boolean hasAny(CommandSender sender, String first, String second) {
        return sender.hasPermission(first) || sender.hasPermission(second);
    }

    /**
     * Returns a colored ON or OFF tag string to embed inside a larger message. The closing tags
     * stop the color from carrying into the text that follows.
     */
    private String status(boolean value) {
        return value ? "<green>ON</green>" : "<red>OFF</red>";
    }
}
