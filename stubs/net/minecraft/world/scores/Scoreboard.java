// Stand-in for Minecraft 1.20.1's Scoreboard (teams only): only the members the mod calls, working in memory.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamOf = new HashMap<>();

    public PlayerTeam m_83489_(String name) { return teams.get(name); }

    public PlayerTeam m_83492_(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam t = new PlayerTeam(name);
        teams.put(name, t);
        return t;
    }

    public boolean m_6546_(String entry, PlayerTeam team) { teamOf.put(entry, team); return true; }

    public PlayerTeam m_83500_(String entry) { return teamOf.get(entry); }
}
