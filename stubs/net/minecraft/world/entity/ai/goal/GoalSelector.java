// Stand-in for Minecraft 1.20.1's GoalSelector: stops, starts and ticks goals as the game does (no flags): only the members the mod calls, working in memory.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();

    public void m_25352_(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); }

    public void m_25363_(Goal goal) {
        goals.removeIf(w -> {
            if (w.m_26015_() != goal) return false;
            if (w.running) goal.m_8041_();
            return true;
        });
    }

    public Set<WrappedGoal> m_148105_() { return goals; }

    public void m_25373_() {
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (w.running && !w.m_26015_().m_8045_()) { w.running = false; w.m_26015_().m_8041_(); }
        }
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (!w.running && w.m_26015_().m_8036_()) { w.running = true; w.m_26015_().m_8056_(); }
        }
        m_186081_(true);
    }

    /** Ticks the running goals: all of them, or only those that ask to be ticked every tick. */
    public void m_186081_(boolean all) {
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (w.running && (all || w.m_26015_().m_183429_())) w.m_26015_().m_8037_();
        }
    }
}
