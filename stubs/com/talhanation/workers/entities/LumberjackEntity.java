// Stand-in for the Workers mod's LumberjackEntity: only the members the mod calls, working in memory.
package com.talhanation.workers.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class LumberjackEntity extends AbstractWorkerEntity {
    public LumberjackEntity(EntityType<? extends LumberjackEntity> type, Level level) { super(type, level); }
}
