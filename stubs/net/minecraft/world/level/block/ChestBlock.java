// Stand-in for Minecraft 1.20.1's ChestBlock: only the members the mod calls, working in memory.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlock extends Block implements EntityBlock {
    public ChestBlock() { super(true); }

    /**
     * The state argument is ignored here; the game's chest passes it on to its block entity.
     */
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos); }
}
