package com.example.villagerecruits.economy.materials;

import net.minecraft.server.level.ServerLevel;

/** Entry point of worker loot salvage; its rules are not part of this code base. */
public final class WorkerLootSalvage {
    private WorkerLootSalvage() {}

    /**
     * Empty body: a call each tick changes no state.
     */
    public static void tick(ServerLevel level) {}
}
