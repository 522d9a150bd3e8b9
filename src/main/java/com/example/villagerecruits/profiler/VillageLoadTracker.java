package com.example.villagerecruits.profiler;

import net.minecraft.server.level.ServerLevel;

/** Entry point of village load statistics; its rules are not part of this code base. */
public final class VillageLoadTracker {
    private VillageLoadTracker() {}

    /**
     * Both bodies are empty: ticks and resets change no state.
     */
    public static void tick(ServerLevel level) {}
    public static void reset() {}
}
