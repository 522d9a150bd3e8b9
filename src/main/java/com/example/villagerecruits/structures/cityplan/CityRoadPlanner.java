package com.example.villagerecruits.structures.cityplan;

import net.minecraft.server.level.ServerLevel;

/** SKELETON: lays the dirt path of a street run. */
public final class CityRoadPlanner {
    private CityRoadPlanner() {}

    public static final class LayResult {
        int laid;
        int skipped;

        public boolean laidAny() { return laid > 0; }
        public boolean complete() { return laid > 0 && skipped == 0; }
    }

    public static int layStreet(ServerLevel level, CityPlan plan, RoadSegment seg, int startY, LayResult res) {
        return startY;
    }
}
