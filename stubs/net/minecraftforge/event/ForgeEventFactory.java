// Stand-in for Forge 1.20.1's ForgeEventFactory: only the members the mod calls, working in memory.
package net.minecraftforge.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;

public class ForgeEventFactory {
    public static SpawnGroupData onFinalizeSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty,
                                                 MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        // No event is posted here, unlike Forge.
        return mob.m_6518_(level, difficulty, reason, data, tag);
    }
}
