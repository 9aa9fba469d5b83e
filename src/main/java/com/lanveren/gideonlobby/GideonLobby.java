/*
 * Bukkit plugin entry point that builds every manager on enable, wires them to the server, and
 * exposes each one through a getter for modules, commands and other managers. Startup order
 * matters: the config is loaded before anything else, the config-driven managers are filled by
 * reloadSystems before any module is created, and modules and commands are registered last. A
 * later reload stops the modules, rereads config and messages, refills the same managers and
 * starts the modules again. Shutdown disables modules and drops the outgoing proxy channel.
 */
package com.lanveren.gideonlobby;

import com.lanveren.gideonlobby.actions.ActionManager;
import com.lanveren.gideonlobby.animations.AnimationManager;
import com.lanveren.gideonlobby.commands.FlyCommand;
import com.lanveren.gideonlobby.commands.GameModeCommand;
import com.lanveren.gideonlobby.commands.GideonLobbyCommand;
import com.lanveren.gideonlobby.commands.SetSpawnCommand;
import com.lanveren.gideonlobby.commands.SpawnCommand;
import com.lanveren.gideonlobby.commands.SpeedCommand;
import com.lanveren.gideonlobby.core.ConfigManager;
import com.lanveren.gideonlobby.core.MessageManager;
import com.lanveren.gideonlobby.core.ModuleManager;
import com.lanveren.gideonlobby.gui.MenuManager;
import com.lanveren.gideonlobby.hooks.LuckPermsHook;
import com.lanveren.gideonlobby.hooks.PlaceholderAPIHook;
import com.lanveren.gideonlobby.hooks.VaultHook;
import com.lanveren.gideonlobby.modules.movement.MovementModule;
import com.lanveren.gideonlobby.modules.navigator.NavigatorModule;
import com.lanveren.gideonlobby.modules.player.PlayerModule;
import com.lanveren.gideonlobby.modules.protection.ProtectionModule;
import com.lanveren.gideonlobby.modules.visuals.VisualsModule;
import com.lanveren.gideonlobby.performance.PerformanceManager;
import com.lanveren.gideonlobby.regions.RegionManager;
import com.lanveren.gideonlobby.sound.SoundManager;
import com.lanveren.gideonlobby.text.TextParser;

import java.util.List;
import java.util.Objects;

import org.bukkit.World;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.java.JavaPlugin;

public final class GideonLobby extends JavaPlugin {
  private ConfigManager configManager;
  private MessageManager messageManager;
  private ModuleManager moduleManager;
  private PlaceholderAPIHook placeholderAPIHook;
  private LuckPermsHook luckPermsHook;
  private VaultHook vaultHook;
  private AnimationManager animationManager;
  private TextParser textParser;
  private SoundManager soundManager;
  private ActionManager actionManager;
  private MenuManager menuManager;
  private PerformanceManager performanceManager;
  private RegionManager regionManager;

  @Override
  public void onEnable() {
    // The config is created and loaded first because later managers, such as AnimationManager in
    // its reload, read config.yml.
    configManager = new ConfigManager(this);
    configManager.load();
    messageManager = new MessageManager(this);
    placeholderAPIHook = new PlaceholderAPIHook(this);
    luckPermsHook = new LuckPermsHook(this);
    vaultHook = new VaultHook(this);
    animationManager = new AnimationManager(this);
    textParser = new TextParser(this);
    soundManager = new SoundManager(this);
    actionManager = new ActionManager(this);
    menuManager = new MenuManager(this);
    performanceManager = new PerformanceManager(this);
    regionManager = new RegionManager(this);
    // Fills the animation, sound, region and menu managers once before any module exists; the
    // hooks, text parser, action manager and performance manager have no reload step here.
    reloadSystems();
    // Plugin messages on this channel are sent by ActionManager.connect, and sending on an
    // unregistered outgoing channel is rejected by Bukkit.
    getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
    getServer().getPluginManager().registerEvents(menuManager, this);
    // Created only after every other manager, because modules receive this plugin and may reach
    // those managers through its getters.
    moduleManager = new ModuleManager(this);
    registerModules();
    registerCommands();
    getLogger().info("GideonLobby v" + getPluginMeta().getVersion() + " enabled.");
  }

  @Override
  public void onDisable() {
    // If onEnable failed before the module manager was assigned, it is still null here, so the
    // check avoids a second error during shutdown.
    if (moduleManager != null) moduleManager.disableModules();
    getServer().getMessenger().unregisterOutgoingPluginChannel(this);
    getLogger().info("GideonLobby disabled.");
  }

  /**
   * Only valid after onEnable has finished, since moduleManager would otherwise be null. Modules
   * are disabled before any config changes and re-enabled only after every subsystem has reloaded.
   */
  public void reloadPlugin() {
    moduleManager.disableModules();
    configManager.reload();
    messageManager.reload();
    reloadSystems();
    moduleManager.enableModules();
  }

  private void reloadSystems() {
    animationManager.reload();
    soundManager.reload();
    regionManager.reload();
    menuManager.reload();
  }

  /**
   * An empty or missing worlds.enabled list means every world is managed; otherwise the name must
   * match exactly, case included. Example: with [lobby], "lobby" gives true and "Lobby" gives
   * false.
   */
  public boolean isManagedWorld(World world) {
    List<String> worlds = configManager.getConfig("config.yml").getStringList("worlds.enabled");
    return worlds.isEmpty() || worlds.contains(world.getName());
  }

  /**
   * enableModules runs once, after all five modules are registered.
   */
  private void registerModules() {
    moduleManager.registerModule(new ProtectionModule(this));
    moduleManager.registerModule(new MovementModule(this));
    moduleManager.registerModule(new NavigatorModule(this));
    moduleManager.registerModule(new VisualsModule(this));
    moduleManager.registerModule(new PlayerModule(this));
    moduleManager.enableModules();
  }

  private void registerCommands() {
    registerCommand("gideonlobby", new GideonLobbyCommand(this));
    registerCommand("spawn", new SpawnCommand(this));
    registerCommand("setspawn", new SetSpawnCommand(this));
    registerCommand("fly", new FlyCommand(this));
    registerCommand("speed", new SpeedCommand(this));
    // One GameModeCommand instance backs all five labels; it can tell them apart only by the label
    // it is invoked with.
    var gameMode = new GameModeCommand(this);
    registerCommand("gm", gameMode);
    registerCommand("gms", gameMode);
    registerCommand("gmc", gameMode);
    registerCommand("gma", gameMode);
    registerCommand("gmsp", gameMode);
  }

  /**
   * Takes an Object so that a single handler can be bound as executor, tab completer or both.
   * getCommand returns null for a name not declared in the plugin descriptor, and requireNonNull
   * turns that into an exception that aborts enabling. A handler that is neither type leaves the
   * command unbound without any warning.
   */
  private void registerCommand(String name, Object executor) {
    PluginCommand command = Objects.requireNonNull(getCommand(name), "Command not declared: " + name);
    if (executor instanceof CommandExecutor commandExecutor)
      command.setExecutor(commandExecutor);
    if (executor instanceof TabCompleter tabCompleter)
      command.setTabCompleter(tabCompleter);
  }

  public ConfigManager getConfigManager() {return configManager;}

  public MessageManager getMessageManager() {return messageManager;}

  public ModuleManager getModuleManager() {return moduleManager;}

  public PlaceholderAPIHook getPlaceholderAPIHook() {return placeholderAPIHook;}

  public LuckPermsHook getLuckPermsHook() {return luckPermsHook;}

  public VaultHook getVaultHook() {return vaultHook;}

  public AnimationManager getAnimationManager() {return animationManager;}

  public TextParser getTextParser() {return textParser;}

  public SoundManager getSoundManager() {return soundManager;}

  public ActionManager getActionManager() {return actionManager;}

  public MenuManager getMenuManager() {return menuManager;}

  public PerformanceManager getPerformanceManager() {return performanceManager;}

  public RegionManager getRegionManager() {return regionManager;}
}
