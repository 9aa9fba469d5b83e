// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public final class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();

    /**
     * The criteria argument is ignored here, unlike in Bukkit.
     */
    public Objective registerNewObjective(String name, Criteria criteria, Component displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Objective objective = new Objective(displayName);
        objectives.put(name, objective);
        return objective;
    }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        Team team = new Team();
        teams.put(name, team);
        return team;
    }

    /**
     * What a client shows in the sidebar, as plain text: the title, then each entry from the highest
     * score down, as its team's prefix followed by the entry without colour codes. Empty when no
     * objective is in the sidebar.
     */
    public List<String> sidebar() {
        List<String> lines = new ArrayList<>();
        Objective objective = objectives.values().stream()
                .filter(candidate -> candidate.getDisplaySlot() == DisplaySlot.SIDEBAR).findFirst().orElse(null);
        if (objective == null) return lines;
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        lines.add(plain.serialize(objective.displayName()));
        // Unlike the client, which shows only the top 15 entries, this lists every entry.
        objective.scores().entrySet().stream()
                .sorted((a, b) -> Integer.compare(b.getValue().getScore(), a.getValue().getScore()))
                .forEach(entry -> {
                    Component prefix = teams.values().stream().filter(team -> team.hasEntry(entry.getKey()))
                            .map(Team::prefix).findFirst().orElse(Component.empty());
                    lines.add(plain.serialize(prefix) + entry.getKey().replaceAll("§.", ""));
                });
        return lines;
    }
}
