package com.example.villagerecruits.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Finds places to put entities down. */
public final class VRSpawn {
    private VRSpawn() {}

    /**
     * The free standing spot (two air blocks over a solid one) at {@code radius} from the anchor in the
     * direction {@code angle}, at the height nearest the anchor's; the anchor's column spot above it when
     * the column has none.
     */
    public static BlockPos deploySpotAround(ServerLevel level, BlockPos anchor, double radius, double angle) {
        // The angle is in radians: radius 5 at angle 0 gives x+5, z+0.
        int x = anchor.m_123341_() + (int) Math.round(Math.cos(angle) * radius);
        int z = anchor.m_123343_() + (int) Math.round(Math.sin(angle) * radius);
        int y0 = anchor.m_123342_();
        // Reaching the full height span each way means every height of the column is tried.
        int span = level.m_151558_() - level.m_141937_();
        for (int d = 0; d <= span; d++) {
            // At each distance the height above is tried before the one below; at d=0 both are y0,
            // so there is only one try.
            for (int y : new int[] { y0 + d, y0 - d }) {
                BlockPos p = new BlockPos(x, y, z);
                // Both the block underfoot and the head block must lie inside the world's height
                // range.
                if (y - 1 >= level.m_141937_() && y + 1 < level.m_151558_() && isStandable(level, p)) return p;
                if (d == 0) break;
            }
        }
        // This fallback is not checked for standing room.
        return anchor.m_7494_();
    }

    private static boolean isStandable(ServerLevel level, BlockPos p) {
        return level.m_8055_(p).m_60795_() && level.m_8055_(p.m_7494_()).m_60795_()
                && !level.m_8055_(p.m_7495_()).m_60812_(level, p.m_7495_()).m_83281_();
    }
}
