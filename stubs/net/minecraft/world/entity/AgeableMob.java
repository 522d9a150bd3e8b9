// Stand-in for Minecraft 1.20.1's AgeableMob: only the members the mod calls, working in memory.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    public void m_146762_(int newAge) { age = newAge; }
    @Override public boolean m_6162_() { return age < 0; }
}
