package com.example.villagerecruits.structures.workers;

import net.minecraft.server.level.ServerLevel;

/** Entry point of village builders; its rules are not part of this code base. */
public final class VillageBuilderManager {
    private VillageBuilderManager() {}

    /**
     * All three hooks are empty; ticking, turbo ticking and reset change nothing.
     */
    public static void tick(ServerLevel level) {}
    public static void turboTick(ServerLevel level) {}
    public static void reset() {}
}
