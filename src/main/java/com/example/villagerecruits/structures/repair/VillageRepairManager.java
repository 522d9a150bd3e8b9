package com.example.villagerecruits.structures.repair;

import net.minecraft.server.level.ServerLevel;

/** Entry point of village repairs; its rules are not part of this code base. */
public final class VillageRepairManager {
    private VillageRepairManager() {}

    /**
     * Both hooks are empty: ticking or resetting changes no state.
     */
    public static void tick(ServerLevel level) {}
    public static void reset() {}
}
