package com.example.villagerecruits.structures.cityplan;

import net.minecraft.core.BlockPos;

/** A straight street run from {@code a} to {@code b}; the streets of a plan form a tree from its center. */
public class RoadSegment {
    public BlockPos a;
    public BlockPos b;
    /** Index of the run this one starts from, -1 at the root. */
    public int parentIndex;
    public boolean built;
    /** Every column of the run was laid (none skipped in an unloaded chunk). */
    public boolean laidComplete;

    /**
     * parentIndex is a position in CityPlan.roads, so removing or reordering runs breaks the tree.
     */
    public RoadSegment(BlockPos a, BlockPos b, int parentIndex) {
        this.a = a;
        this.b = b;
        this.parentIndex = parentIndex;
    }
}
