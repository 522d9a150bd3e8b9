package com.example.villagerecruits.structures.cityplan;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

/** The street and plot layout of one village. */
public class CityPlan {
    public String factionId;
    public BlockPos center;
    public int targetPlotCount;
    public long seed;
    public final List<Plot> plots = new ArrayList<>();
    public final List<RoadSegment> roads = new ArrayList<>();

    public CityPlan(String factionId, BlockPos center) {
        this.factionId = factionId;
        this.center = center;
    }

    /** The street the plot stands on, or null. */
    public RoadSegment roadOf(Plot plot) {
        // A negative index marks a plot without a street; an index past the end also gives null
        // instead of throwing.
        if (plot == null || plot.roadIndex < 0 || plot.roadIndex >= roads.size()) return null;
        return roads.get(plot.roadIndex);
    }
}
