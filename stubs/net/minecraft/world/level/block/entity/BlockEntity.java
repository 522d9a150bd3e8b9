// Stand-in for Minecraft 1.20.1's BlockEntity: only the members the mod calls, working in memory.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BlockEntity {
    private final BlockPos pos;

    public BlockEntity(BlockPos pos) { this.pos = pos; }

    public BlockPos m_58899_() { return pos; }

    public void m_6596_() {}
}
