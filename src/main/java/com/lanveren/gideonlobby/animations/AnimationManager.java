/*
 * Loads named text animations from the "animations" section of config.yml and serves their current
 * frame on request. Ids are stored lower-cased, so lookups are case-insensitive. The frame is
 * derived from wall-clock time rather than a stored counter, so every caller asking at the same
 * moment gets the same frame.
 */
package com.lanveren.gideonlobby.animations;

import com.lanveren.gideonlobby.GideonLobby;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public final class AnimationManager {
  private final GideonLobby plugin;
  private final Map<String, Animation> animations = new HashMap<>();

  public AnimationManager(GideonLobby plugin) {
    this.plugin = plugin;
  }

  /**
   * The map is cleared first so ids removed from config disappear. Entries without frames are
   * skipped; the interval defaults to 20 ticks.
   */
  public void reload() {
    animations.clear();
    FileConfiguration config = plugin.getConfigManager().getConfig("config.yml");
    ConfigurationSection section = config.getConfigurationSection("animations");
    if (section == null) return;
    for (String id : section.getKeys(false)) {
      List<String> frames = section.getStringList(id + ".frames");
      if (frames.isEmpty()) continue;
      animations.put(id.toLowerCase(), new Animation(section.getLong(id + ".interval", 20L), frames));
    }
  }

  /**
   * A null or unknown id yields "", never null.
   */
  public String frame(String id) {
    if (id == null) return "";
    Animation animation = animations.get(id.toLowerCase());
    return animation == null ? "" : animation.currentFrame();
  }

  public long interval(String id, long fallback) {
    Animation animation = animations.get(id == null ? "" : id.toLowerCase());
    return animation == null ? fallback : animation.intervalTicks();
  }

  /**
   * A read-only view of the live map, so it reflects later reloads.
   */
  public Map<String, Animation> animations() {
    return Collections.unmodifiableMap(animations);
  }

  public record Animation(long intervalTicks, List<String> frames) {
    public String currentFrame() {
      if (frames.isEmpty()) return "";
      // Ticks become milliseconds at 50 ms per tick. Example: interval 20 gives 1000 ms per frame;
      // at 7,500 ms with 3 frames, 7 % 3 = 1 selects frames[1]. An interval of zero or less is
      // raised to 1 ms.
      long tick = System.currentTimeMillis() / Math.max(1L, intervalTicks * 50L);
      return frames.get((int) (tick % frames.size()));
    }
  }
}
