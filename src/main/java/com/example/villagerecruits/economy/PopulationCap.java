/*
 * Gives the household cap for a village.
 */
package com.example.villagerecruits.economy;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.faction.VillageFaction;

import net.minecraft.core.BlockPos;

/** How many households a village may grow to. */
public final class PopulationCap {
    private PopulationCap() {}

    public static int effectiveCap(VillageFaction faction, BlockPos center) {
        // Returns the configured population-cap, 8 by default, whatever faction or center is
        // passed in.
        return VRConfig.COMMON.POPULATION_CAP.get();
    }
}
