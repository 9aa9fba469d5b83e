/*
 * Tests the timed visuals by ticking the test server and reading what each player received. These
 * are the sidebar with placeholders filled in, and the action bar arriving first at tick 20 and
 * then every 60 ticks. Also checked: boss bar name rotation, announcements sent only in managed
 * worlds, the join title, and intervals doubled once the player count exceeds
 * performance.reduce-visuals-above-players.
 */
package com.lanveren.gideonlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * Scoreboard, action bar, boss bar, announcements, join title, reduced visuals.
 */
class VisualsTest extends LobbyTest {

    @Test
    void sidebarShowsTitleAndLinesWithPlaceholdersFilled() {
        Player steve = server.join("Steve");
        // After ten ticks the sidebar exists; the empty strings are spacer lines.
        server.tick(10);
        assertEquals(List.of("GideonLobby", "", "Jugador: Steve", "Rango: default", "Ping: 0 ms", "", "En linea: 1", "",
                "play.gideon.net"), steve.getScoreboard().sidebar());
        server.join("Alex");
        // After 40 more ticks the online count at index 6 has been refreshed to 2.
        server.tick(40);
        assertEquals("En linea: 2", steve.getScoreboard().sidebar().get(6));
    }

    /** The ticks, counted from now, at which the player's next action bars arrive. */
    List<Integer> actionBarTicks(Player player, int ticks) {
        List<Integer> arrivals = new ArrayList<>();
        // Ticks one at a time and records the tick whenever the player's action-bar list grew. So
        // each entry counts from the call, starting at 1, and two bars in the same tick count
        // once.
        for (int tick = 1; tick <= ticks; tick++) {
            int before = player.actionBars().size();
            server.tick(1);
            if (player.actionBars().size() > before) arrivals.add(tick);
        }
        return arrivals;
    }

    @Test
    void actionBarRotatesItsMessages() {
        Player steve = server.join("Steve");
        // The first bar comes at tick 20, then one every 60 ticks, alternating between the two
        // messages.
        assertEquals(List.of(20, 80, 140), actionBarTicks(steve, 140));
        assertEquals(List.of("Usa la brujula para elegir servidor", "Jugadores en linea: 1",
                "Usa la brujula para elegir servidor"), steve.actionBars());
    }

    @Test
    void bossBarIsShownAndItsNameRotates() {
        Player steve = server.join("Steve");
        server.tick(10);
        assertEquals(1, steve.bossBars().size());
        var plain = PlainTextComponentSerializer.plainText();
        assertEquals("Bienvenido al lobby, Steve", plain.serialize(steve.bossBars().get(0).name()));
        // Ninety more ticks, 100 in all, move the name on from the welcome line to the shop line.
        server.tick(90);
        assertEquals("Visita nuestra tienda en tienda.gideon.net", plain.serialize(steve.bossBars().get(0).name()));
    }

    @Test
    void announcementsRotateToPlayersInManagedWorlds() {
        Player steve = server.join("Steve");
        Player alex = server.join("Alex");
        server.world(alex, "other");
        // Only world is managed, so Alex, moved to other, must get no announcement.
        plugin.getConfigManager().getConfig("config.yml").set("worlds.enabled", List.of("world"));
        configure("config.yml", "announcements.interval-seconds", 2);
        // With a 2-second interval, 39 ticks bring nothing and 80 ticks bring two, which fits one
        // announcement every 40 ticks.
        server.tick(39);
        assertEquals(List.of(), announcements(steve));
        server.tick(41);
        assertEquals(List.of("[Anuncio] Visita nuestra tienda en tienda.gideon.net",
                "[Anuncio] Unete a nuestro Discord: discord.gideon.net"), announcements(steve));
        assertEquals(List.of(), announcements(alex));
    }

    List<String> announcements(Player player) {
        // Keeps only chat lines that carry the announcement prefix.
        return player.messages().stream().filter(message -> message.startsWith("[Anuncio]")).toList();
    }

    @Test
    void joinShowsTitleAndSubtitle() {
        Player steve = server.join("Steve");
        server.tick(10);
        // Title and subtitle arrive together ten ticks after joining and are recorded as one
        // string joined by " | ".
        assertEquals(List.of("GideonLobby | Bienvenido, Steve"), steve.titles());
    }

    @Test
    void morePlayersThanTheLimitDoubleTheIntervals() {
        Player steve = server.join("Steve");
        server.join("Alex");
        // Two players exceed a limit of 1, so the first bar still comes at tick 20 but the next
        // comes at 140, 120 ticks later instead of 60.
        configure("config.yml", "performance.reduce-visuals-above-players", 1);
        assertEquals(List.of(20, 140), actionBarTicks(steve, 200));
    }
}
