package com.example.villagerecruits.structures;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

/** The ground height of a column for roads: trees and plants standing on the ground are looked through. */
public final class RoadGround {
    private RoadGround() {}

    /** Ground Y per column (packed x/z), kept until {@link #reset()}. */
    private static final Map<Long, Integer> CACHE = new HashMap<>();

    /** Y of the topmost ground block of the column, looking through air, leaves, logs and plants; the level's
     *  floor when the column has none. */
    public static int surfaceYNoTrees(ServerLevel level, int x, int z) {
        // x fills the high 32 bits, z the low 32, masked so a negative z leaves x intact; e.g.
        // x=1, z=-1 gives 0x1FFFFFFFF.
        long key = (long) x << 32 | z & 0xFFFFFFFFL;
        Integer cached = CACHE.get(key);
        if (cached != null) return cached;
        // If every block down to m_141937_ is looked through, the loop ends with y equal to it,
        // and that is cached.
        int y = level.m_151558_() - 1;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (; y > level.m_141937_(); y--) {
            pos.m_122178_(x, y, z);
            BlockState s = level.m_8055_(pos);
            if (s.m_60795_() || s.m_204336_(BlockTags.f_13035_) || s.m_204336_(BlockTags.f_13106_)) continue;
            // A plant (grass, flowers) has no collision shape; a liquid has none either, but it is the surface.
            if (!s.m_278721_() && s.m_60812_(level, pos).m_83281_()) continue;
            break;
        }
        CACHE.put(key, y);
        return y;
    }

    /** Drops the cached ground heights. */
    public static void reset() {
        CACHE.clear();
    }
}
