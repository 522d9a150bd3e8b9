// Stand-in for the Workers mod's AnimalFarmerEntity: only the members the mod calls, working in memory.
package com.talhanation.workers.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AnimalFarmerEntity extends AbstractWorkerEntity {
    public AnimalFarmerEntity(EntityType<? extends AnimalFarmerEntity> type, Level level) { super(type, level); }
}
