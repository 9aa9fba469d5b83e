/*
 * Runs one configured action for a player, choosing what to do from the section's "type" key.
 * Command and message text goes through the plugin's TextParser first; commands additionally get a
 * literal <player> replaced by the player's name. Unknown types and menus that fail to open both
 * log a warning with the section's config path, send an optional message and play the "error"
 * sound.
 */
package com.lanveren.gideonlobby.actions;

import com.lanveren.gideonlobby.GideonLobby;
import com.lanveren.gideonlobby.modules.player.PlayerModule;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public final class ActionManager {
  private final GideonLobby plugin;

  public ActionManager(GideonLobby plugin) {
    this.plugin = plugin;
  }

  /**
   * A null player or action does nothing. The type is upper-cased, so "open_menu" matches; a
   * missing type becomes "" and lands in the invalid-action branch.
   */
  public void execute(Player player, ConfigurationSection action) {
    if (player == null || action == null) return;
    String type = action.getString("type", "").toUpperCase();
    switch (type) {
      // Dispatched as the player, so the player's own permissions apply; the console branch below
      // runs it with console rights instead.
      case "EXECUTE_COMMAND" -> Bukkit.dispatchCommand(player, parse(player, action.getString("command", "")));
      case "CONSOLE_COMMAND" ->
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), parse(player, action.getString("command", "")));
      case "OPEN_MENU" -> openMenu(player, action);
      case "SEND_MESSAGE" -> player.sendMessage(plugin.getTextParser().parse(player, action.getString("message", "")));
      case "PLAY_SOUND" -> plugin.getSoundManager().play(player, action.getString("sound", ""));
      case "TELEPORT" -> teleport(player, action);
      case "CONNECT_SERVER" -> connect(player, action.getString("server", ""));
      default -> handleInvalidAction(player, action, type);
    }
  }

  /**
   * The <player> replacement runs after parsing. Example: "msg <player> hi" for player Steve
   * becomes "msg Steve hi".
   */
  private String parse(Player player, String text) {
    return plugin.getTextParser().parseToString(player, text).replace("<player>", player.getName());
  }

  /**
   * The action section is not read; the target is the PlayerModule spawn, and nothing happens if
   * that module is absent or has no spawn.
   */
  private void teleport(Player player, ConfigurationSection action) {
    Location spawn = plugin.getModuleManager().getModule(PlayerModule.class)
      .map(PlayerModule::getSpawn)
      .orElse(null);
    if (spawn != null) {
      player.teleportAsync(spawn);
    }
  }

  private void openMenu(Player player, ConfigurationSection action) {
    String menu = action.getString("menu", "");
    // open returns true on success, which skips the warning, message and sound below.
    if (plugin.getMenuManager().open(player, menu)) return;
    plugin.getLogger().warning("[Config] Menu '" + menu + "' no existe. Ruta: " + action.getCurrentPath());
    sendOptional(player, "menu.missing");
    plugin.getSoundManager().play(player, "error");
  }

  private void handleInvalidAction(Player player, ConfigurationSection action, String type) {
    plugin.getLogger().warning("[Config] Accion invalida '" + type + "' en " + action.getCurrentPath());
    sendOptional(player, "menu.action-error");
    plugin.getSoundManager().play(player, "error");
  }

  /**
   * Sends only when the message key exists, so a missing key is skipped silently.
   */
  private void sendOptional(Player player, String path) {
    if (plugin.getMessageManager().has(path)) {
      plugin.getMessageManager().send(player, path);
    }
  }

  /**
   * Builds a BungeeCord "Connect" message: the subchannel and the server name are each written
   * with writeUTF, a two-byte length followed by modified UTF-8. A blank name sends nothing.
   */
  private void connect(Player player, String server) {
    if (server == null || server.isBlank()) return;
    try {
      var bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeUTF("Connect");
      out.writeUTF(server);
      player.sendPluginMessage(plugin, "BungeeCord", bytes.toByteArray());
    } catch (IOException exception) {
      plugin.getLogger().warning("Could not connect " + player.getName()
        + " to " + server + ": " + exception.getMessage());
    }
  }
}
