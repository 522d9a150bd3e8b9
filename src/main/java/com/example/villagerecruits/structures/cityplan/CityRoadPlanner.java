package com.example.villagerecruits.structures.cityplan;

import com.example.villagerecruits.structures.RoadGround;
import com.example.villagerecruits.structures.RoadNaturalTag;
import com.example.villagerecruits.structures.RoadProtectedTag;
import com.example.villagerecruits.structures.RoadSoftTag;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Lays the dirt path of a straight street run, column by column from {@code a} to {@code b}, in loaded chunks
 * only. The path follows the ground by at most one block per step and clears two blocks of soft or natural
 * headroom above it; protected blocks are never touched.
 */
public final class CityRoadPlanner {
    private CityRoadPlanner() {}

    /** Blocks cleared above the path. */
    private static final int HEADROOM = 2;

    /** What a lay did: columns laid and columns skipped in unloaded chunks. */
    public static final class LayResult {
        int laid;
        int skipped;

        public boolean laidAny() { return laid > 0; }
        public boolean complete() { return laid > 0 && skipped == 0; }
    }

    /**
     * Lays {@code seg} from {@code startY} ({@link Integer#MIN_VALUE}: the ground of the first loaded column) and
     * returns the Y of the last column laid, or {@code startY} when nothing was laid.
     */
    public static int layStreet(ServerLevel level, CityPlan plan, RoadSegment seg, int startY, LayResult res) {
        // Only x and z of a and b are read; both step toward b together, so a slanted run goes
        // diagonal, then straight.
        int x = seg.a.m_123341_(), z = seg.a.m_123343_();
        int bx = seg.b.m_123341_(), bz = seg.b.m_123343_();
        int y = startY;
        while (true) {
            // An unloaded column is skipped and leaves y unchanged, so the next loaded one still
            // moves at most one block.
            if (!level.m_7232_(x >> 4, z >> 4)) {
                res.skipped++;
            } else {
                int ground = RoadGround.surfaceYNoTrees(level, x, z);
                // Follow the ground, one block up or down per step at most.
                y = y == Integer.MIN_VALUE ? ground : Math.max(y - 1, Math.min(y + 1, ground));
                layColumn(level, new BlockPos(x, y, z));
                res.laid++;
            }
            if (x == bx && z == bz) break;
            x += Integer.signum(bx - x);
            z += Integer.signum(bz - z);
        }
        // The path and the cleared headroom changed the ground of these columns.
        if (res.laidAny()) RoadGround.reset();
        return y;
    }

    /** Path block at {@code pos} and cleared headroom above it. */
    private static void layColumn(ServerLevel level, BlockPos pos) {
        Block at = level.m_8055_(pos).m_60734_();
        // Air is replaced too, so where the path is held above the ground it is laid over the gap;
        // unclearable blocks stay.
        if (at == Blocks.f_50016_ || at == Blocks.f_152481_ || clearable(at)) {
            level.m_7731_(pos, Blocks.f_152481_.m_49966_(), 3);
        }
        for (int dy = 1; dy <= HEADROOM; dy++) {
            BlockPos up = pos.m_6630_(dy);
            if (clearable(level.m_8055_(up).m_60734_())) level.m_7731_(up, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    /** Soft or natural, and not protected. */
    private static boolean clearable(Block block) {
        return !RoadProtectedTag.isProtected(block) && (RoadSoftTag.isSoft(block) || RoadNaturalTag.isNatural(block));
    }
}
