package com.example.villagerecruits.structures.cityplan;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** SKELETON: lays out the streets and plots of a village. */
public final class CityPlanGenerator {
    private CityPlanGenerator() {}

    public static CityPlan generate(ServerLevel level, String factionId, BlockPos center, int target, long seed) {
        CityPlan plan = new CityPlan(factionId, center);
        plan.targetPlotCount = target;
        plan.seed = seed;
        return plan;
    }
}
