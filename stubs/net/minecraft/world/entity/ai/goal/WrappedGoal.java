// Stand-in for Minecraft 1.20.1's WrappedGoal: only the members the mod calls, working in memory.
package net.minecraft.world.entity.ai.goal;

/**
 * Identity equality, so adding one goal twice makes two entries; the game's wrapper compares goals
 * and keeps one.
 */
public class WrappedGoal {
    private final Goal goal;
    boolean running;

    public WrappedGoal(int priority, Goal goal) { this.goal = goal; }

    public Goal m_26015_() { return goal; }
}
