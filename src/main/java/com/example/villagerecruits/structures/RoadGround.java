package com.example.villagerecruits.structures;

import net.minecraft.server.level.ServerLevel;

/** SKELETON: the ground height of a column for roads. */
public final class RoadGround {
    private RoadGround() {}

    public static int surfaceYNoTrees(ServerLevel level, int x, int z) {
        return level.m_141937_();
    }

    public static void reset() {}
}
