/*
 * Tests city planning: a faction's plan holds plots and a tree of road segments grown from the
 * village center, with the plot count following the population cap. Roads are laid root first,
 * only in loaded chunks, and incomplete runs are laid again later. Plans can be moved to another
 * faction or held for one that has none, and they round-trip through save data. assertLayout
 * checks the geometry rules, and dump writes every plan in key order so the state before and after
 * loading can be compared.
 */
package com.example.villagerecruits.structures.cityplan;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestWorld;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.CityPlanSaveData;
import com.example.villagerecruits.faction.VillageFaction;

import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class CityPlanManagerTest {
    static final BlockPos C = new BlockPos(8, -60, 8);
    /**
     * In these tests a laid street leaves PATH at ground level, y -61.
     */
    static final Block PATH = Blocks.f_152481_;

    /**
     * Reads the block at p's x and z but at the given y.
     */
    static Block at(ServerLevel l, BlockPos p, int y) { return l.m_8055_(p.m_175288_(y)).m_60734_(); }

    static void put(ServerLevel l, BlockPos p, Block b) { l.m_7731_(p, b.m_49966_(), 3); }

    /**
     * True when x,z lies in the square of half-width half around p; half 3 covers a 7x7 area.
     */
    static boolean near(BlockPos p, int half, int x, int z) {
        return Math.abs(x - p.m_123341_()) <= half && Math.abs(z - p.m_123343_()) <= half;
    }

    /** Streets form a tree from the center; 7x7 plots overlap neither each other, streets nor the village box. */
    static void assertLayout(CityPlan plan) {
        // Each segment starts where its parent ends, or at C when parentIndex is below zero, so
        // the roads form a tree rooted at the center.
        for (RoadSegment r : plan.roads) assertEquals(r.parentIndex < 0 ? C : plan.roads.get(r.parentIndex).b, r.a);
        for (Plot p : plan.plots) {
            // 8 + 3 is the village box half-width plus a plot's half-width, so an anchor within 11
            // on both axes would overlap the box.
            assertFalse(near(C, 8 + 3, p.anchor.m_123341_(), p.anchor.m_123343_()));
            // Two 7x7 plots overlap when their anchors are within 6 on both axes, so every other
            // anchor must be farther.
            for (Plot q : plan.plots) assertTrue(p == q || !near(p.anchor, 6, q.anchor.m_123341_(), q.anchor.m_123343_()));
            for (RoadSegment r : plan.roads) {
                int ax = r.a.m_123341_(), az = r.a.m_123343_(), bx = r.b.m_123341_(), bz = r.b.m_123343_();
                // Steps from a toward b by the sign of each axis difference, visiting the
                // Manhattan length plus one points, and requires each point to be more than 3
                // blocks from the plot anchor.
                for (int i = 0; i <= Math.abs(bx - ax) + Math.abs(bz - az); i++)
                    assertFalse(near(p.anchor, 3, ax + Integer.signum(bx - ax) * i, az + Integer.signum(bz - az) * i));
            }
        }
    }

    @Test
    void planFollowsTheCapGrowingFromItsSeedWithBuiltStateCarried() {
        var server = TestWorld.start();
        var level = server.m_129783_();
        VillageFaction f = TestWorld.faction(level, "red", C);
        CityPlan plan = CityPlanManager.ensurePlan(level, f);
        // The default cap gives 8 plots.
        assertEquals(8, plan.plots.size());
        // Plot 3 and its road are marked built and laid, to check that this state survives
        // regrowth.
        plan.plots.get(3).built = plan.roadOf(plan.plots.get(3)).built = plan.roadOf(plan.plots.get(3)).laidComplete = true;
        VRConfig.COMMON.POPULATION_CAP.set(30);
        CityPlan grown = CityPlanManager.ensurePlan(level, f);
        assertEquals(30, grown.plots.size());
        assertLayout(grown);
        // Growing to 30 keeps the first 8 anchors and every earlier road end, so growth only
        // appends.
        for (int i = 0; i < 8; i++) assertEquals(plan.plots.get(i).anchor, grown.plots.get(i).anchor);
        for (int i = 0; i < plan.roads.size(); i++) assertEquals(plan.roads.get(i).b, grown.roads.get(i).b);
        assertTrue(grown.plots.get(3).built && grown.roadOf(grown.plots.get(3)).built && grown.roadOf(grown.plots.get(3)).laidComplete);
        VRConfig.COMMON.POPULATION_CAP.set(2);
        // A lower cap returns the same plan object instead of shrinking or rebuilding it.
        assertSame(grown, CityPlanManager.ensurePlan(level, f));
        server.stop();
    }

    @Test
    void streetsAreLaidRootDownInLoadedChunksAndIncompleteRunsRelaid() {
        var server = TestWorld.start();
        var level = server.m_129783_();
        VRConfig.COMMON.POPULATION_CAP.set(16);
        CityPlan plan = CityPlanManager.ensurePlan(level, TestWorld.faction(level, "red", C));
        Plot plot = plan.plots.get(8);
        RoadSegment own = plan.roadOf(plot), root = plan.roads.get(own.parentIndex);
        BlockPos b = own.b;
        // The chunk holding own's end is unloaded, so own can be laid only in part.
        level.setChunkLoaded(b.m_123341_() >> 4, b.m_123343_() >> 4, false);
        assertTrue(CityPlanManager.prepareInfrastructure(level, plan, plot));
        // The root is laid fully, while own is marked built but not laidComplete because its end
        // lies in the unloaded chunk.
        assertTrue(root.parentIndex == -1 && root.built && root.laidComplete && own.built && !own.laidComplete);
        assertTrue(at(level, C, -61) == PATH && at(level, root.b, -61) == PATH && at(level, b, -61) == Blocks.f_50440_);
        level.setChunkLoaded(b.m_123341_() >> 4, b.m_123343_() >> 4, true);
        // Once the chunk is loaded again, the first call finishes own and returns true; the second
        // has nothing left and returns false.
        assertTrue(CityPlanManager.relayIncompleteRoads(level, plan, plot));
        assertTrue(own.laidComplete && at(level, b, -61) == PATH);
        assertFalse(CityPlanManager.relayIncompleteRoads(level, plan, plot));
        server.stop();
    }

    @Test
    void layStreetFollowsTheGroundThroughTreesAndClearsHeadroomInLoadedChunks() {
        var server = TestWorld.start();
        var level = server.m_129783_();
        BlockPos o = new BlockPos(99, -60, 0);
        // Builds a wall 3 blocks wide and 3 tall at x+3..5, single blocks at x+1 and x+2 with one
        // stacked, and a 2x2 pond below ground at x-2..-1.
        for (int x = 3; x <= 5; x++) for (int y = 0; y <= 2; y++) put(level, o.m_7918_(x, y, 0), Blocks.f_50069_);
        put(level, o.m_7918_(1, 0, 0), Blocks.f_50034_);
        put(level, o.m_7918_(2, 0, 0), Blocks.f_49999_);
        put(level, o.m_7918_(2, 1, 0), Blocks.f_50050_);
        for (int x = -2; x <= -1; x++) for (int y = -2; y <= -1; y++) put(level, o.m_7918_(x, y, 0), Blocks.f_49990_);
        // The segment starts at x 94, so its first two columns, 94 and 95, are unloaded and keep
        // their ground.
        level.setChunkLoaded(5, 0, false); // x 80..95
        var res = new CityRoadPlanner.LayResult();
        var seg = new RoadSegment(o.m_7918_(-5, 0, 0), o.m_7918_(9, 0, 0), -1);
        assertEquals(-61, CityRoadPlanner.layStreet(level, new CityPlan("red", C), seg, Integer.MIN_VALUE, res));
        // res reports that blocks were laid but that the street is not complete, because of the
        // unloaded columns.
        assertTrue(res.laidAny() && !res.complete());
        // The height changes by at most one per column: the path cuts into the wall at x+3 and
        // x+5, with headroom cleared above, and tops out at -58 at x+4.
        int[] pathY = {-61, -61, -61, -60, -59, -58, -59, -60, -61, -61};
        for (int i = 0; i < pathY.length; i++) {
            var p = o.m_7918_(i, 0, 0);
            assertTrue(at(level, p, pathY[i]) == PATH && at(level, p, pathY[i] + 1).m_49966_().m_60795_()
                    && at(level, p, pathY[i] + 2).m_49966_().m_60795_(), "x " + p.m_123341_());
        }
        assertEquals(Blocks.f_50440_, at(level, o.m_7918_(-4, 0, 0), -61));
        assertEquals(Blocks.f_50493_, at(level, o.m_7918_(-1, 0, 0), -63)); // a pond is kept as the surface, its bed untouched
        server.stop();
    }

    @Test
    void plansAreTransferredOrPlaceheldAndSurviveSaveAndLoad() {
        var server = TestWorld.start();
        var level = server.m_129783_();
        CityPlan plan = CityPlanManager.ensurePlan(level, TestWorld.faction(level, "red", C));
        plan.plots.get(1).built = plan.plots.get(1).roadBuilt = plan.roads.get(0).built = plan.roads.get(0).laidComplete = true;
        CityPlanManager.transferPlan(level, "red", "blue", C);
        assertEquals("blue", CityPlanManager.getByCenter(C).factionId);
        BlockPos other = new BlockPos(200, -60, 0);
        CityPlanManager.transferPlan(level, "red", "green", other);
        CityPlan held = CityPlanManager.getByCenter(other);
        assertTrue(held.factionId.equals("green") && held.targetPlotCount == Integer.MAX_VALUE && held.plots.isEmpty());
        String before = dump();
        var tag = CityPlanSaveData.get(level).m_7176_(new CompoundTag());
        CityPlanManager.reset();
        CityPlanSaveData.load(tag);
        assertEquals(before, dump());
        server.stop();
    }

    static String dump() {
        StringBuilder s = new StringBuilder();
        new TreeMap<>(CityPlanManager.getAll()).forEach((k, p) -> {
            s.append(k).append(p.factionId).append(p.center).append(p.targetPlotCount).append(' ').append(p.seed);
            for (Plot q : p.plots) s.append(q.anchor).append(q.width).append(q.depth).append(q.built).append(q.roadBuilt).append(q.roadIndex);
            for (RoadSegment r : p.roads) s.append(r.a).append(r.b).append(r.parentIndex).append(r.built).append(r.laidComplete);
        });
        return s.toString();
    }
}
