package com.example.villagerecruits.rebellion;

import net.minecraft.server.level.ServerLevel;

/** Entry point of village rebellions; its rules are not part of this code base. */
public final class VillageRebellionManager {
    private VillageRebellionManager() {}

    /**
     * Both bodies are empty: calling either each tick changes no state.
     */
    public static void tick(ServerLevel level) {}
    public static void tickPending(ServerLevel level) {}
}
