// Stand-in for Minecraft 1.20.1's Team: only the members the mod calls, working in memory.
package net.minecraft.world.scores;

public abstract class Team {
    public abstract String m_5758_();
}
