// Stand-in for Minecraft 1.20.1's BlockEntity: only the members the mod calls, working in memory.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BlockEntity {
    public BlockEntity(BlockPos pos) {}

    public void m_6596_() {}
}
