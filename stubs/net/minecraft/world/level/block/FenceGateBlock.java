// Stand-in for Minecraft 1.20.1's FenceGateBlock: only the members the mod calls, working in memory.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class FenceGateBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty f_53341_ = new BooleanProperty("open");

    public FenceGateBlock() {
        super(true);
        // The game's fence gate also has in_wall and powered properties, which this state lacks.
        m_49959_(new BlockState(this, Map.of(f_54117_, Direction.NORTH, f_53341_, false)));
    }
}
