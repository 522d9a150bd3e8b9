// Stand-in for Minecraft 1.20.1's LevelChunk (a view of its level): only the members the mod calls, working in memory.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;

    public LevelChunk(Level level) { this.level = level; }

    public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }
}
