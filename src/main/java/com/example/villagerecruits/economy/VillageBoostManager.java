package com.example.villagerecruits.economy;

import net.minecraft.server.level.ServerLevel;

/** Entry point of village boosts; its rules are not part of this code base. */
public final class VillageBoostManager {
    private VillageBoostManager() {}

    /**
     * Does nothing for any level; safe to call every tick.
     */
    public static void tick(ServerLevel level) {}
}
