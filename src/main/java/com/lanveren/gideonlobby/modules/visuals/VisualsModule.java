/*
 * Drives the lobby's scoreboard sidebar, the rotating action bar and boss bar messages, chat
 * announcements and the join title for players in managed worlds. onEnable starts up to four
 * repeating tasks, each skipped when disabled or when it has nothing to show; onDisable cancels
 * them, hides boss bars and gives online players the main scoreboard back. Boss bars are tracked
 * per player UUID in bossBars, which showBossBar, hideBossBar, onQuit, the boss bar task and
 * onDisable all change. Each rotating task keeps its own index field, advanced once per run, so
 * every player sees the same entry at the same time. Timer intervals are floored at 20 ticks
 * before passing through the performance manager's scaleInterval.
 */
package com.lanveren.gideonlobby.modules.visuals;

import com.lanveren.gideonlobby.GideonLobby;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public final class VisualsModule implements com.lanveren.gideonlobby.core.Module, Listener {
    private final GideonLobby plugin;
    /**
     * A player's entry is removed on quit, when the boss bar task finds them outside a managed
     * world, and on disable.
     */
    private final Map<UUID, BossBar> bossBars = new HashMap<>();
    /**
     * Task fields stay null when their feature is disabled or empty, which is why cancel checks
     * for null.
     */
    private BukkitTask scoreboardTask;
    private BukkitTask actionBarTask;
    private BukkitTask bossBarTask;
    private BukkitTask announcementTask;
    /**
     * Rotation counters are never reset and are reduced modulo the list size when read.
     */
    private int announcementIndex;
    private int actionBarIndex;
    private int bossBarIndex;

    public VisualsModule(GideonLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "visuals";
    }

    @Override
    public void onEnable() {
        startScoreboard();
        startActionBar();
        startBossBar();
        startAnnouncements();
        // Players already online get a boss bar at once; their scoreboard arrives with the first
        // scoreboard timer run.
        Bukkit.getOnlinePlayers().forEach(this::showBossBar);
    }

    @Override
    public void onDisable() {
        cancel(scoreboardTask);
        cancel(actionBarTask);
        cancel(bossBarTask);
        cancel(announcementTask);
        Bukkit.getOnlinePlayers().forEach(player -> {
            BossBar bossBar = bossBars.remove(player.getUniqueId());
            if (bossBar != null) {
                player.hideBossBar(bossBar);
            }
            // Every online player is switched to the main scoreboard, including players who never
            // had a lobby board.
            player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
        });
        // Also drops entries for players who are not online.
        bossBars.clear();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // The 10-tick delay lets other join handling, such as the spawn teleport, settle before
        // the world check runs. The player is read inside the task and skipped if they have
        // already quit, since onQuit would never remove their boss bar.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            Player player = event.getPlayer();
            if (!player.isOnline()) {
                return;
            }
            updateScoreboard(player);
            showBossBar(player);
            showJoinTitle(player);
        }, 10L);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        BossBar bossBar = bossBars.remove(event.getPlayer().getUniqueId());
        if (bossBar != null) {
            event.getPlayer().hideBossBar(bossBar);
        }
    }

    private void startScoreboard() {
        FileConfiguration config = config();
        if (!config.getBoolean("visuals.scoreboard.enabled", true)) {
            return;
        }
        long ticks = config.getLong("visuals.scoreboard.update-ticks", 40L);
        // The first run comes after 20 ticks; an update-ticks of 10 is raised to 20 before
        // scaling.
        scoreboardTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> Bukkit.getOnlinePlayers().forEach(this::updateScoreboard), 20L, plugin.getPerformanceManager().scaleInterval(Math.max(20L, ticks)));
    }

    private void startActionBar() {
        FileConfiguration config = config();
        if (!config.getBoolean("visuals.actionbar.enabled", true)) {
            return;
        }
        List<String> messages = loadActionBars(config);
        // With no messages configured the task is never started and actionBarTask stays null.
        if (messages.isEmpty()) {
            return;
        }
        long ticks = config.getLong("visuals.actionbar.update-ticks", 60L);
        actionBarTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // With three messages, runs 0, 1, 2, 3 show messages 0, 1, 2, 0.
            String message = messages.get(actionBarIndex % messages.size());
            actionBarIndex++;
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (plugin.isManagedWorld(player.getWorld())) {
                    // The text is parsed per player so placeholders resolve for each recipient.
                    player.sendActionBar(component(player, message));
                }
            }
        }, 20L, plugin.getPerformanceManager().scaleInterval(Math.max(20L, ticks)));
    }

    private void startBossBar() {
        FileConfiguration config = config();
        if (!config.getBoolean("visuals.bossbar.enabled", true)) {
            return;
        }
        List<String> messages = loadBossBarMessages(config);
        if (messages.isEmpty()) {
            return;
        }
        // Default 80 ticks, floored at 20 and then scaled.
        long ticks = plugin.getPerformanceManager().scaleInterval(Math.max(20L, config.getLong("visuals.bossbar.update-ticks", 80L)));
        bossBarTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            String message = messages.get(bossBarIndex % messages.size());
            bossBarIndex++;
            for (Player player : Bukkit.getOnlinePlayers()) {
                // Players outside a managed world lose their bar on each run.
                if (!plugin.isManagedWorld(player.getWorld())) {
                    hideBossBar(player);
                    continue;
                }
                BossBar bossBar = bossBars.get(player.getUniqueId());
                if (bossBar == null) {
                    // Creates a bar for players without one, such as those back in a managed
                    // world; showBossBar can still decline, hence the null check below.
                    showBossBar(player);
                    bossBar = bossBars.get(player.getUniqueId());
                }
                if (bossBar != null) {
                    bossBar.name(component(player, message));
                    // Progress, color and overlay are read from config on every run, while the
                    // message list was captured when the task started.
                    bossBar.progress(clampProgress(config.getDouble("visuals.bossbar.progress", 1.0D)));
                    bossBar.color(bossBarColor(config.getString("visuals.bossbar.color", "YELLOW")));
                    bossBar.overlay(bossBarOverlay(config.getString("visuals.bossbar.overlay", "PROGRESS")));
                }
            }
        }, 20L, ticks);
    }

    private void startAnnouncements() {
        FileConfiguration config = announcementsConfig();
        if (!config.getBoolean("announcements.enabled", true)) {
            return;
        }
        List<List<String>> announcements = loadAnnouncements(config);
        if (announcements.isEmpty()) {
            return;
        }
        // The interval is in seconds: the default 120 becomes 2400 ticks before scaling, and the
        // first announcement waits a full interval, unlike the other tasks' 20-tick delay.
        long ticks = plugin.getPerformanceManager().scaleInterval(Math.max(20L, config.getLong("announcements.interval-seconds", 120L) * 20L));
        announcementTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            List<String> lines = announcements.get(announcementIndex % announcements.size());
            announcementIndex++;
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (plugin.isManagedWorld(player.getWorld())) {
                    // An announcement can have several lines, sent to each player together.
                    for (String line : lines) {
                        player.sendMessage(component(player, line));
                    }
                }
            }
        }, ticks, ticks);
    }

    private void updateScoreboard(Player player) {
        // The enabled flag is checked here too because joins call this even when the scoreboard
        // timer never started.
        if (!plugin.isManagedWorld(player.getWorld()) || !config().getBoolean("visuals.scoreboard.enabled", true)) {
            return;
        }
        // A new scoreboard is built on each update, so registering the same objective and team
        // names again cannot collide.
        Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective objective = board.registerNewObjective("gideon", Criteria.DUMMY, component(player, config().getString("visuals.scoreboard.title", "<gold>GideonLobby")));
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        List<String> lines = config().getStringList("visuals.scoreboard.lines");
        int score = lines.size();
        for (int index = 0; index < lines.size(); index++) {
            // Each line's entry is a legacy color code made from the index (0 gives §0, 11 gives
            // §b), so entries are distinct and show no text; the team prefix carries the visible
            // line.
            String entry = "§" + Integer.toHexString(index);
            Team team = board.registerNewTeam("line_" + index);
            team.addEntry(entry);
            team.prefix(component(player, lines.get(index)));
            // Scores count down from the line count, so with three lines the scores are 3, 2, 1
            // and the first line sits at the top.
            objective.getScore(entry).setScore(score--);
        }
        player.setScoreboard(board);
    }

    private void showBossBar(Player player) {
        FileConfiguration config = config();
        if (!plugin.isManagedWorld(player.getWorld()) || !config.getBoolean("visuals.bossbar.enabled", true)) {
            return;
        }
        // The old bar is hidden first so a player never holds two lobby bars.
        hideBossBar(player);
        List<String> messages = loadBossBarMessages(config);
        if (messages.isEmpty()) {
            return;
        }
        // The new bar shows the first message until the boss bar task renames it.
        BossBar bossBar = BossBar.bossBar(
                component(player, messages.get(0)),
                clampProgress(config.getDouble("visuals.bossbar.progress", 1.0D)),
                bossBarColor(config.getString("visuals.bossbar.color", "YELLOW")),
                bossBarOverlay(config.getString("visuals.bossbar.overlay", "PROGRESS"))
        );
        bossBars.put(player.getUniqueId(), bossBar);
        player.showBossBar(bossBar);
    }

    private void showJoinTitle(Player player) {
        FileConfiguration config = config();
        if (!config.getBoolean("visuals.titles.join.enabled", true)) {
            return;
        }
        // Config values are ticks, converted at 50 ms per tick; a stay of 40 becomes 2000 ms.
        Title.Times times = Title.Times.times(
                Duration.ofMillis(config.getLong("visuals.titles.join.fade-in", 10L) * 50L),
                Duration.ofMillis(config.getLong("visuals.titles.join.stay", 40L) * 50L),
                Duration.ofMillis(config.getLong("visuals.titles.join.fade-out", 20L) * 50L)
        );
        player.showTitle(Title.title(component(player, config.getString("visuals.titles.join.title", "")), component(player, config.getString("visuals.titles.join.subtitle", "")), times));
    }

    private Component component(Player player, String raw) {
        return plugin.getTextParser().parse(player, raw);
    }

    private BossBar.Color bossBarColor(String value) {
        try {
            // Names match in any case, and an unknown name falls back to YELLOW.
            return BossBar.Color.valueOf(value.toUpperCase());
        } catch (IllegalArgumentException exception) {
            return BossBar.Color.YELLOW;
        }
    }

    private BossBar.Overlay bossBarOverlay(String value) {
        try {
            return BossBar.Overlay.valueOf(value.toUpperCase());
        } catch (IllegalArgumentException exception) {
            return BossBar.Overlay.PROGRESS;
        }
    }

    private FileConfiguration config() {
        return plugin.getConfigManager().getConfig("config.yml");
    }

    /**
     * Announcements are read from config.yml, the same file as config().
     */
    private FileConfiguration announcementsConfig() {
        return plugin.getConfigManager().getConfig("config.yml");
    }

    private List<List<String>> loadAnnouncements(FileConfiguration config) {
        List<List<String>> announcements = new ArrayList<>();
        var messages = config.getConfigurationSection("announcements.messages");
        if (messages != null) {
            // Sectioned announcements come first in key order; a key without lines is skipped.
            for (String key : messages.getKeys(false)) {
                List<String> lines = messages.getStringList(key + ".lines");
                if (!lines.isEmpty()) {
                    announcements.add(lines);
                }
            }
        }

        List<String> legacyLines = config.getStringList("announcements.lines");
        if (!legacyLines.isEmpty()) {
            // Each legacy line becomes its own one-line announcement, added after the sectioned
            // ones.
            for (String line : legacyLines) {
                announcements.add(List.of(line));
            }
        }
        return announcements;
    }

    private List<String> loadActionBars(FileConfiguration config) {
        List<String> messages = new ArrayList<>(config.getStringList("visuals.actionbar.messages"));
        String legacyMessage = config.getString("visuals.actionbar.message");
        // The legacy single message is used only when the message list is empty.
        if (messages.isEmpty() && legacyMessage != null && !legacyMessage.isBlank()) {
            messages.add(legacyMessage);
        }
        return messages;
    }

    private List<String> loadBossBarMessages(FileConfiguration config) {
        List<String> messages = new ArrayList<>(config.getStringList("visuals.bossbar.messages"));
        String legacyTitle = config.getString("visuals.bossbar.title");
        if (messages.isEmpty() && legacyTitle != null && !legacyTitle.isBlank()) {
            messages.add(legacyTitle);
        }

        // Titles from the bars section are always appended: messages [A] plus a bar titled B gives
        // [A, B].
        var configuredBars = config.getConfigurationSection("visuals.bossbar.bars");
        if (configuredBars != null) {
            for (String key : configuredBars.getKeys(false)) {
                var section = configuredBars.getConfigurationSection(key);
                // Bars without a string title are skipped.
                if (section != null && section.isString("title")) {
                    messages.add(section.getString("title"));
                }
            }
        }
        return messages;
    }

    private float clampProgress(double progress) {
        // Progress outside the 0 to 1 range is clamped: 1.5 gives 1.0 and -0.2 gives 0.0.
        return (float) Math.max(0.0D, Math.min(1.0D, progress));
    }

    private void hideBossBar(Player player) {
        BossBar bossBar = bossBars.remove(player.getUniqueId());
        if (bossBar != null) {
            player.hideBossBar(bossBar);
        }
    }

    private void cancel(BukkitTask task) {
        if (task != null) {
            task.cancel();
        }
    }
}
