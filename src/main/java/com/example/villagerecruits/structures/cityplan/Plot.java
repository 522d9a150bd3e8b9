package com.example.villagerecruits.structures.cityplan;

import net.minecraft.core.BlockPos;

/** A building plot of a {@link CityPlan}, beside its street. */
public class Plot {
    public BlockPos anchor;
    public int width;
    public int depth;
    public boolean built;
    public boolean roadBuilt;
    /** Index in {@link CityPlan#roads} of the street this plot stands on. */
    public int roadIndex = -1;

    /**
     * The roadIndex argument replaces the -1 default; CityPlan.roadOf gives null for any negative
     * one.
     */
    public Plot(BlockPos anchor, int width, int depth, int roadIndex) {
        this.anchor = anchor;
        this.width = width;
        this.depth = depth;
        this.roadIndex = roadIndex;
    }
}
