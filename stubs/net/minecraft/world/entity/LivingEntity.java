// Stand-in for Minecraft 1.20.1's LivingEntity: only the members the mod calls, working in memory.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    @Override public boolean m_6084_() { return super.m_6084_() && health > 0.0F; }
    @Override public void m_6074_() { health = 0.0F; super.m_6074_(); }
    public boolean m_6162_() { return false; }
}
