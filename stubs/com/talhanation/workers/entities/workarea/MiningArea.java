// Stand-in for the Workers mod's MiningArea: only the members the mod calls, working in memory.
package com.talhanation.workers.entities.workarea;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class MiningArea extends AbstractWorkAreaEntity {
    public MiningArea(EntityType<?> type, Level level) { super(type, level); }
}
