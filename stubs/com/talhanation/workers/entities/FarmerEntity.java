// Stand-in for the Workers mod's FarmerEntity: only the members the mod calls, working in memory.
package com.talhanation.workers.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FarmerEntity extends AbstractWorkerEntity {
    public FarmerEntity(EntityType<? extends FarmerEntity> type, Level level) { super(type, level); }
}
