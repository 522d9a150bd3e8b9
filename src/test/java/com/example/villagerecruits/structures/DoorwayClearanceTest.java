/*
 * Tests DoorwayClearance, which removes blocks standing on the steps in front of and behind the
 * doors of a faction's village. The helpers set and check blocks by coordinates. The first test
 * drives clearing through ordinary server ticks. The second calls DoorwayClearance.tick directly
 * and checks where each side's scan stops: at a clear step, at a kept block, at an unloaded chunk,
 * and at plot gates, which are cleared only for built plots.
 */
package com.example.villagerecruits.structures;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.villagerecruits.TestWorld;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.structures.cityplan.CityPlanManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.jupiter.api.Test;

import static net.minecraft.world.level.block.Blocks.*;

class DoorwayClearanceTest {
    /**
     * C is the village center used for the faction in both tests.
     */
    static final BlockPos C = new BlockPos(8, -60, 8);

    static void set(ServerLevel l, int x, int y, int z, Block b) { l.m_7731_(new BlockPos(x, y, z), b.m_49966_(), 3); }

    static void is(ServerLevel l, int x, int y, int z, Block b) { assertEquals(b, l.m_8055_(new BlockPos(x, y, z)).m_60734_()); }

    /** An oak door facing north, both halves. */
    static void door(ServerLevel l, int x, int z) {
        set(l, x, -60, z, f_50154_);
        // The upper half is placed separately with its half property set to UPPER, so the door has
        // both halves.
        l.m_7731_(new BlockPos(x, -59, z), f_50154_.m_49966_().m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
    }

    @Test
    void villageTickClearsDebrisInFrontOfAndBehindADoor() {
        var server = TestWorld.start();
        var level = server.m_129783_();
        // Set high so that one pass is not cut short by the per-pass column budget.
        VRConfig.COMMON.DOOR_CLEAR_COLUMNS_PER_PASS.set(4096);
        TestWorld.faction(level, "red", C);
        door(level, 10, 12);
        set(level, 10, -60, 11, f_152481_);
        set(level, 10, -59, 11, f_50132_);
        set(level, 10, -60, 13, f_50069_);
        // Clearing here runs from the village tick, so the test advances 70 ticks before checking.
        TestWorld.tick(server, 70);
        is(level, 10, -60, 11, f_50016_);
        is(level, 10, -59, 11, f_50016_);
        is(level, 10, -60, 13, f_50016_);
        // The ground under the cleared step, at y -61, is left in place.
        is(level, 10, -61, 11, f_50440_);
        server.stop();
    }

    @Test
    void clearingStopsWhereItShouldAndScansOnlyLoadedVillageAndBuiltPlots() {
        var server = TestWorld.start();
        var level = server.m_129783_();
        VRConfig.COMMON.DOOR_CLEAR_COLUMNS_PER_PASS.set(4096);
        var plan = CityPlanManager.ensurePlan(level, TestWorld.faction(level, "red", C));
        // Door A: a clear step ends the north side, bedrock the south side.
        door(level, 10, 12);
        set(level, 10, -60, 11, f_50493_);
        set(level, 10, -60, 9, f_50493_);
        set(level, 10, -60, 13, f_50752_);
        set(level, 10, -60, 14, f_50493_);
        // Door B: a chest is kept and ends the side.
        door(level, 14, 12);
        set(level, 14, -59, 11, f_50087_);
        set(level, 14, -60, 10, f_50493_);
        // Door C stands in an unloaded chunk.
        door(level, 16, 16);
        set(level, 16, -60, 15, f_50493_);
        // Chunk 1,1 covers x and z 16..31 (block coordinate shifted right by 4), so door C at
        // 16,16 lies in the unloaded chunk.
        level.setChunkLoaded(1, 1, false);
        // Door D, higher up, faces into that chunk: its south side ends at the chunk's edge.
        set(level, 16, -58, 15, f_50154_);
        set(level, 16, -58, 16, f_50493_);
        // Gates facing east at the anchors of a built and an unbuilt plot.
        plan.plots.get(0).built = true;
        // Plot 0 is marked built and plot 1 is not; each gets an east-facing gate at its anchor
        // with blocks on both sides.
        for (int i = 0; i < 2; i++) {
            BlockPos g = plan.plots.get(i).anchor;
            level.m_7731_(g, f_50192_.m_49966_().m_61124_(FenceGateBlock.f_54117_, Direction.EAST), 3);
            set(level, g.m_123341_() + 1, -59, g.m_123343_(), f_50050_);
            set(level, g.m_123341_() - 1, -60, g.m_123343_(), f_49999_);
        }
        VRConfig.COMMON.DOOR_CLEAR_ENABLED.set(false);
        // With the feature disabled, a direct tick leaves the debris in front of door A.
        DoorwayClearance.tick(level);
        is(level, 10, -60, 11, f_50493_);
        VRConfig.COMMON.DOOR_CLEAR_ENABLED.set(true);
        DoorwayClearance.tick(level);
        is(level, 10, -60, 11, f_50016_);
        // z 10 stays empty, the clear step that ends the north scan, so the block at z 9 beyond it
        // survives.
        is(level, 10, -60, 9, f_50493_);
        // The south scan stops at the block at z 13, which is kept along with z 14 behind it.
        is(level, 10, -60, 13, f_50752_);
        is(level, 10, -60, 14, f_50493_);
        is(level, 14, -59, 11, f_50087_);
        is(level, 14, -60, 10, f_50493_);
        is(level, 16, -60, 15, f_50493_);
        // Door D's south side ends at the edge of the unloaded chunk, so z 16 is untouched.
        is(level, 16, -58, 16, f_50493_);
        for (int i = 0; i < 2; i++) {
            BlockPos g = plan.plots.get(i).anchor;
            // Only the built plot (i == 0) has the blocks beside its gate cleared; the unbuilt
            // plot keeps both.
            is(level, g.m_123341_() + 1, -59, g.m_123343_(), i == 0 ? f_50016_ : f_50050_);
            is(level, g.m_123341_() - 1, -60, g.m_123343_(), i == 0 ? f_50016_ : f_49999_);
        }
        server.stop();
    }
}
