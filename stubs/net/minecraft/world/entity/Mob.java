// Stand-in for Minecraft 1.20.1's Mob: its goal selector runs on the game's schedule: only the members the mod calls, working in memory.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation();
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        m_8099_();
    }

    protected void m_8099_() {}

    public PathNavigation m_21573_() { return navigation; }
    public void m_21530_() { persistenceRequired = true; }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData data, CompoundTag tag) {
        return data;
    }

    @Override public void m_8119_() {
        super.m_8119_();
        // As the game's AI step: the full selector tick when the server's tick count plus the id is even, or in the
        // first ticks; otherwise only the running goals that ask to be ticked every tick.
        MinecraftServer server = m_9236_().m_7654_();
        if (((server != null ? server.m_129921_() : 0) + m_19879_()) % 2 != 0 && f_19797_ > 1) f_21345_.m_186081_(false);
        else f_21345_.m_25373_();
    }
}
