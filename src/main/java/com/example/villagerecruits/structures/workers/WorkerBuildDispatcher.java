package com.example.villagerecruits.structures.workers;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Dispatches the village's build work to its workers. */
public final class WorkerBuildDispatcher {
    private WorkerBuildDispatcher() {}

    /** A village is online while the chunk of its center is loaded. */
    public static boolean isVillageOnline(ServerLevel level, BlockPos center) {
        // Block to chunk coordinates by an arithmetic shift of 4: x=-1 gives chunk -1, x=31 gives
        // chunk 1.
        return level.m_7232_(center.m_123341_() >> 4, center.m_123343_() >> 4);
    }
}
