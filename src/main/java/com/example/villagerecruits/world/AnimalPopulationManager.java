package com.example.villagerecruits.world;

import net.minecraft.server.level.ServerLevel;

/** Entry point of animal population; its rules are not part of this code base. */
public final class AnimalPopulationManager {
    private AnimalPopulationManager() {}

    /**
     * An empty hook: ticking a level changes nothing here.
     */
    public static void tick(ServerLevel level) {}
}
