package com.example.villagerecruits.structures.cityplan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

/**
 * Lays out the streets and plots of a village: four streets grow straight out of the center, one run per ring,
 * each run carrying a plot on both sides. Ring by ring, the seed decides the order of the streets and of the
 * two sides. Plots and runs are listed in the order they are reached, so a larger target lists the smaller
 * plan's plots first with the same runs.
 */
public final class CityPlanGenerator {
    private CityPlanGenerator() {}

    /** Side of a (square) plot. */
    private static final int PLOT_SIZE = 7;
    /** Distance along a street from one plot to the next. */
    private static final int SPACING = PLOT_SIZE + 2;
    /** Distance along a street from the center to the middle of its first plot: clear of the 17x17 village box. */
    private static final int FIRST = 8 + 2 + PLOT_SIZE / 2;
    /** Distance across the street from its line to the middle of a plot: one column left free beside the path. */
    private static final int SIDE = 2 + PLOT_SIZE / 2;
    /** The four streets out of the center. */
    private static final List<Direction> ARMS = List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);

    public static CityPlan generate(ServerLevel level, String factionId, BlockPos center, int target, long seed) {
        CityPlan plan = new CityPlan(factionId, center);
        plan.targetPlotCount = target;
        plan.seed = seed;
        Random random = new Random(seed);
        List<Direction> arms = new ArrayList<>(ARMS);
        // Index in plan.roads of each arm's outermost run, -1 before its first.
        int[] tip = {-1, -1, -1, -1};
        // Each ring adds up to four runs of two plots; e.g. target 10: ring 0 adds 4 runs and 8
        // plots, ring 1 one run with 2 plots.
        for (int ring = 0; plan.plots.size() < target; ring++) {
            // Shuffled in place, so each ring reorders the previous ring's order.
            Collections.shuffle(arms, random);
            for (Direction arm : arms) {
                // Drawn before the target check, so skipped arms use up the same random values and
                // a larger target keeps the smaller plan's layout.
                boolean leftFirst = random.nextBoolean();
                if (plan.plots.size() >= target) continue;
                // This ring's run of the arm starts where the previous one ended (the center on ring 0).
                int a = ARMS.indexOf(arm);
                BlockPos from = ring == 0 ? center : end(center, arm, ring - 1);
                plan.roads.add(new RoadSegment(from, end(center, arm, ring), tip[a]));
                tip[a] = plan.roads.size() - 1;
                for (int side = 0; side < 2 && plan.plots.size() < target; side++) {
                    int across = (side == 0) == leftFirst ? SIDE : -SIDE;
                    // Plot middle: 13 blocks out on ring 0, 22 on ring 1, 5 across; plots along an
                    // arm are 2 apart.
                    BlockPos anchor = center.m_5484_(arm, FIRST + ring * SPACING).m_5484_(arm.m_122427_(), across);
                    plan.plots.add(new Plot(anchor, PLOT_SIZE, PLOT_SIZE, tip[a]));
                }
            }
        }
        return plan;
    }

    /** Where an arm's run of the given ring ends: level with the far edge of that ring's plots. */
    private static BlockPos end(BlockPos center, Direction arm, int ring) {
        // e.g. ring 0 ends 16 blocks out and ring 1 at 25, so every run after the first is 9 long.
        return center.m_5484_(arm, FIRST + ring * SPACING + PLOT_SIZE / 2);
    }
}
