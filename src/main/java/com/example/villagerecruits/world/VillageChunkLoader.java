package com.example.villagerecruits.world;

import net.minecraft.server.level.ServerLevel;

/** Entry point of the village chunk loader; its rules are not part of this code base. */
public final class VillageChunkLoader {
    private VillageChunkLoader() {}

    /**
     * An empty hook; the profiler still counts one run every server tick.
     */
    public static void tick(ServerLevel level) {}
}
