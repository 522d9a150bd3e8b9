package com.example.villagerecruits.structures;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.structures.cityplan.CityPlan;
import com.example.villagerecruits.structures.cityplan.CityPlanManager;
import com.example.villagerecruits.structures.cityplan.Plot;
import com.example.villagerecruits.structures.workers.WorkerBuildDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Keeps doorways walkable by clearing road debris in front of and behind
 * every door and fence gate in a village.
 *
 * The village footprint and the footprint of every built plan plot are
 * scanned for doors and gates, a limited number of columns per pass and only
 * in chunks that are already loaded. From each opening the pass walks
 * outwards on both sides, clearing a two-high gap of road debris until it
 * meets a step with nothing to clear or an obstruction that is not debris.
 */
public final class DoorwayClearance {

    /** Half the side of the village footprint around its center. */
    private static final int TOWER_HALF = 8;
    /** Extra columns scanned around a planned plot. */
    private static final int PLOT_MARGIN = 1;

    /** How far below a box's base height doors and gates are searched for. */
    private static final int SCAN_BELOW = 6;
    /** How far above a box's base height doors and gates are searched for. */
    private static final int SCAN_ABOVE = 16;
    /** Height of the passage cleared in front of a doorway. */
    private static final int GAP_HEIGHT = 2;

    private DoorwayClearance() {
    }

    private static final class Cursor {
        List<Box> boxes = new ArrayList<>();
        int boxIndex;
        int column;
    }

    /** An axis-aligned rectangle of world columns to sweep for openings. */
    private record Box(int minX, int minZ, int width, int depth, int baseY) {
        int columns() {
            return width * depth;
        }
    }

    /** Resume cursors keyed by village center. */
    private static final Map<BlockPos, Cursor> CURSORS = new HashMap<>();

    public static void reset() {
        CURSORS.clear();
    }

    /** Sweeps a limited number of columns for every online village center. */
    public static void tick(ServerLevel level) {
        if (!VRConfig.COMMON.DOOR_CLEAR_ENABLED.get()) return;
        for (VillageFaction f : VillageFactionManager.getAllFactions()) {
            if (f.center != null && WorkerBuildDispatcher.isVillageOnline(level, f.center)) {
                sweep(level, f.center);
            }
            if (f.additionalCenters != null) {
                for (BlockPos sc : f.additionalCenters) {
                    if (sc != null && WorkerBuildDispatcher.isVillageOnline(level, sc)) {
                        sweep(level, sc);
                    }
                }
            }
        }
    }

    private static void sweep(ServerLevel level, BlockPos center) {
        // Keys are normalised to an immutable position so a mutable center cannot change the map
        // key later.
        center = center.m_7949_();
        Cursor cur = CURSORS.computeIfAbsent(center, c -> new Cursor());
        // A fresh box list is built on first use and after every finished pass, so plots built in
        // the meantime join the next pass.
        if (cur.boxes.isEmpty() || cur.boxIndex >= cur.boxes.size()) {
            cur.boxes = buildBoxes(center);
            cur.boxIndex = 0;
            cur.column = 0;
            // No cursor progress is made when there is nothing to scan.
            if (cur.boxes.isEmpty()) return;
        }

        int budget = VRConfig.COMMON.DOOR_CLEAR_COLUMNS_PER_PASS.get();
        int depth = VRConfig.COMMON.DOOR_CLEAR_DEPTH.get();
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
        // The budget is shared across boxes: with a budget of 64 and a first box of 17x17 = 289
        // columns, five passes finish that box and the last of them carries over into the next
        // box.
        while (budget > 0 && cur.boxIndex < cur.boxes.size()) {
            Box box = cur.boxes.get(cur.boxIndex);
            while (budget > 0 && cur.column < box.columns()) {
                // Columns are walked row by row: with width 17, column 20 is x = minX + 3, z =
                // minZ + 1.
                int x = box.minX + (cur.column % box.width);
                int z = box.minZ + (cur.column / box.width);
                // The column counts against the budget even when its chunk is unloaded, so a pass
                // never stalls on unloaded ground.
                cur.column++;
                budget--;
                // Only touch chunks that are already loaded - never force-load for a doorway.
                if (!level.m_7232_(x >> 4, z >> 4)) continue;
                scanColumn(level, box, x, z, depth, probe);
            }
            // Moving on resets the column so the next box starts at its corner.
            if (cur.column >= box.columns()) {
                cur.boxIndex++;
                cur.column = 0;
            }
        }
    }

    /**
     * The village footprint plus the padded footprint of every built plan
     * plot. Rebuilt whenever the cursor finishes a full pass, so newly built
     * plots are picked up.
     */
    private static List<Box> buildBoxes(BlockPos center) {
        List<Box> boxes = new ArrayList<>();
        // The village box is 17x17 columns (TOWER_HALF 8 on each side plus the center).
        boxes.add(new Box(center.m_123341_() - TOWER_HALF, center.m_123343_() - TOWER_HALF,
                TOWER_HALF * 2 + 1, TOWER_HALF * 2 + 1, center.m_123342_()));
        CityPlan plan = CityPlanManager.getByCenter(center);
        if (plan != null) {
            for (Plot p : plan.plots) {
                if (!p.built || p.anchor == null) continue;
                // A plot 7 wide gets hw = 3 + 1 = 4, so the box is 9 columns wide, one spare
                // column beyond each edge.
                int hw = p.width / 2 + PLOT_MARGIN;
                int hd = p.depth / 2 + PLOT_MARGIN;
                boxes.add(new Box(p.anchor.m_123341_() - hw, p.anchor.m_123343_() - hd,
                        hw * 2 + 1, hd * 2 + 1, p.anchor.m_123342_()));
            }
        }
        return boxes;
    }

    private static void scanColumn(ServerLevel level, Box box, int x, int z, int depth, BlockPos.MutableBlockPos probe) {
        LevelChunk chunk = level.m_6325_(x >> 4, z >> 4);
        // The scan band is clamped to the level's build height so positions outside the world are
        // never read.
        int minY = Math.max(level.m_141937_(), box.baseY - SCAN_BELOW);
        int maxY = Math.min(level.m_151558_() - 1, box.baseY + SCAN_ABOVE);
        for (int y = minY; y <= maxY; y++) {
            probe.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(probe);
            Block block = state.m_60734_();
            if (block instanceof DoorBlock) {
                // Handle each door once, from its lower half.
                if (state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER) {
                    // Door facing decides the direction to clear; the opposite side is cleared as
                    // well.
                    clearThrough(level, probe.m_7949_(), state.m_61143_(DoorBlock.f_52726_), depth);
                }
            } else if (block instanceof FenceGateBlock) {
                clearThrough(level, probe.m_7949_(), state.m_61143_(FenceGateBlock.f_54117_), depth);
            }
        }
    }

    /** Clears the way through the opening on both sides of its plane. */
    private static void clearThrough(ServerLevel level, BlockPos door, Direction facing, int depth) {
        clearSide(level, door, facing, depth);
        clearSide(level, door, facing.m_122424_(), depth);
    }

    /**
     * Clears road debris forward from the doorway, stopping at the first step
     * with nothing to clear or at an obstruction that is not debris.
     */
    private static void clearSide(ServerLevel level, BlockPos door, Direction dir, int depth) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Clearing stops at the first step where both gap blocks are already passable, so only
        // debris piled directly against the doorway is removed.
        for (int d = 1; d <= depth; d++) {
            // Only touch chunks that are already loaded - a side ends where loaded ground ends.
            if (!level.m_7232_((door.m_123341_() + dir.m_122429_() * d) >> 4, (door.m_123343_() + dir.m_122431_() * d) >> 4)) return;
            boolean cleared = false;
            for (int dy = 0; dy < GAP_HEIGHT; dy++) {
                pos.m_122178_(door.m_123341_() + dir.m_122429_() * d,
                        door.m_123342_() + dy,
                        door.m_123343_() + dir.m_122431_() * d);
                BlockState state = level.m_8055_(pos);
                // Blocks without a collision shape, such as grass, do not block the way and are
                // left in place.
                if (isObstruction(level, state, pos)) {
                    // A solid block that is not debris ends this side at once, even if the lower
                    // gap block was just cleared.
                    if (!isRoadDebris(state.m_60734_())) return;
                    // Replace with air without dropping items.
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 35);
                    cleared = true;
                }
            }
            if (!cleared) return;
        }
    }

    private static boolean isObstruction(ServerLevel level, BlockState state, BlockPos pos) {
        return !state.m_60795_() && !state.m_60812_(level, pos).m_83281_();
    }

    /** Whether a block counts as clearable road debris; protected blocks never do. */
    private static boolean isRoadDebris(Block block) {
        // Protection is checked first, so a protected block is kept even when it is also a fence
        // or tagged as soft or natural.
        if (RoadProtectedTag.isProtected(block)) return false;
        if (block == Blocks.f_152481_) return true;
        if (block instanceof FenceBlock) return true;
        return RoadSoftTag.isSoft(block) || RoadNaturalTag.isNatural(block);
    }
}
