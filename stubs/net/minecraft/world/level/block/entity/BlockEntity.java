// Stand-in for Minecraft 1.20.1's BlockEntity: only the members the mod calls, working in memory.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BlockEntity {
    private boolean removed;

    public BlockEntity(BlockPos pos) {}

    /**
     * Does nothing here; in the game this marks the chunk as needing a save.
     */
    public void m_6596_() {}
    public boolean m_58901_() { return removed; }
    public void m_7651_() { removed = true; }
}
