// Stand-in for the Workers mod's CropArea: only the members the mod calls, working in memory.
package com.talhanation.workers.entities.workarea;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CropArea extends AbstractWorkAreaEntity {
    private ItemStack seedStack = ItemStack.f_41583_;

    public CropArea(EntityType<?> type, Level level) { super(type, level); }

    public void setSeedStack(ItemStack stack) { seedStack = stack; }
    public void updateType() {}
}
