package com.example.villagerecruits.economy;

import net.minecraft.server.level.ServerLevel;

/** Entry point of the village population ledger; its rules are not part of this code base. */
public final class VillagePopulationLedger {
    private VillagePopulationLedger() {}

    /**
     * Does nothing; tick and reset both have no effect.
     */
    public static void tick(ServerLevel level) {}
    public static void reset() {}
}
