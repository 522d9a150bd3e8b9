// Stand-in for the Workers mod's LumberArea: only the members the mod calls, working in memory.
package com.talhanation.workers.entities.workarea;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LumberArea extends AbstractWorkAreaEntity {
    public LumberArea(EntityType<?> type, Level level) { super(type, level); }

    /**
     * These four setters keep nothing in this stub; the mod's area stores them.
     */
    public void setReplant(boolean v) {}
    public void setSaplingStack(ItemStack stack) {}
    public void setShearLeaves(boolean v) {}
    public void setStripLogs(boolean v) {}
}
