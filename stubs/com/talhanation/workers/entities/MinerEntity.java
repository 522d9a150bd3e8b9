// Stand-in for the Workers mod's MinerEntity: only the members the mod calls, working in memory.
package com.talhanation.workers.entities;

import com.talhanation.workers.entities.ai.MinerWorkGoal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class MinerEntity extends AbstractWorkerEntity {
    public MinerEntity(EntityType<? extends MinerEntity> type, Level level) { super(type, level); }

    @Override protected void m_8099_() {
        super.m_8099_();
        f_21345_.m_25352_(3, new MinerWorkGoal());
    }
}
