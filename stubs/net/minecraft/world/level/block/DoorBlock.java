// Stand-in for Minecraft 1.20.1's DoorBlock: only the members the mod calls, working in memory.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DoorBlock extends Block {
    public static final DirectionProperty f_52726_ = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty f_52727_ = new BooleanProperty("open");
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = new EnumProperty<>("half");

    private final boolean openByHand;

    public DoorBlock(boolean openByHand) {
        super(true);
        this.openByHand = openByHand;
        m_49959_(new BlockState(this, Map.of(f_52726_, Direction.NORTH, f_52727_, false, f_52730_, DoubleBlockHalf.LOWER)));
    }

    public static boolean m_52745_(Level level, BlockPos pos) {
        return level.m_8055_(pos).m_60734_() instanceof DoorBlock d && d.openByHand;
    }

    /** Opens or closes both halves. */
    public void m_153165_(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.m_60713_(this) || state.m_61143_(f_52727_) == open) return;
        // Minecraft's setOpen also plays the door sound and emits an open or close game event, and
        // leaves the other half to neighbour shape updates; this stub does neither and writes the
        // other half itself.
        level.m_7731_(pos, state.m_61124_(f_52727_, open), 10);
        BlockPos other = state.m_61143_(f_52730_) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
        BlockState otherState = level.m_8055_(other);
        if (otherState.m_60713_(this)) level.m_7731_(other, otherState.m_61124_(f_52727_, open), 10);
    }
}
