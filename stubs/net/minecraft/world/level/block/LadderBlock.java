// Stand-in for Minecraft 1.20.1's LadderBlock: only the members the mod calls, working in memory.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class LadderBlock extends Block {
    public static final DirectionProperty f_54337_ = HorizontalDirectionalBlock.f_54117_;

    public LadderBlock() {
        super(true);
        // The game's ladder also has a waterlogged property, which this state lacks.
        m_49959_(new BlockState(this, Map.of(f_54337_, Direction.NORTH)));
    }
}
