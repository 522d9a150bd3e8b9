// Stand-in for the Recruits mod's AbstractRecruitEntity: only the members the mod calls, working in memory.
package com.talhanation.recruits.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class AbstractRecruitEntity extends PathfinderMob {
    protected AbstractRecruitEntity(EntityType<? extends AbstractRecruitEntity> type, Level level) { super(type, level); }
}
