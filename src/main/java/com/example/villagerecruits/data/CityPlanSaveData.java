/*
 * Saves and restores the city plans held in the static CityPlanManager. get fetches or creates the
 * instance through the given level's data storage. load resets the manager and refills it from the
 * tag; the save method walks the manager's plans and writes each one with its plots and road
 * segments. The instance has no fields of its own: every piece of state lives in the manager. Each
 * position is stored as three int keys under a short prefix.
 */
package com.example.villagerecruits.data;

import com.example.villagerecruits.structures.cityplan.CityPlan;
import com.example.villagerecruits.structures.cityplan.CityPlanManager;
import com.example.villagerecruits.structures.cityplan.Plot;
import com.example.villagerecruits.structures.cityplan.RoadSegment;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Persistence of the city plans of {@link CityPlanManager}: every plan with its plots and street runs. */
public class CityPlanSaveData extends SavedData {
    private static final String DATA_NAME = "village_city_plans";

    public static CityPlanSaveData get(ServerLevel level) {
        // Unlike the faction and storage chest data, this uses the storage of the level that is
        // passed in, not the overworld's.
        return level.m_8895_().m_164861_(CityPlanSaveData::load, CityPlanSaveData::new, DATA_NAME);
    }

    /** Replaces the manager's plans with the ones read from the tag. */
    public static CityPlanSaveData load(CompoundTag tag) {
        // The reset comes first, so loading replaces the manager's plans instead of adding to
        // them.
        CityPlanManager.reset();
        ListTag plans = tag.m_128437_("Plans", 10); // 10 = CompoundTag
        for (int i = 0; i < plans.size(); i++) {
            CompoundTag t = plans.m_128728_(i);
            CityPlan plan = new CityPlan(t.m_128461_("Faction"), readPos(t, "c"));
            // Keys missing from an older tag read back as 0 or false.
            plan.targetPlotCount = t.m_128451_("Target");
            plan.seed = t.m_128454_("Seed");
            ListTag plots = t.m_128437_("Plots", 10);
            for (int j = 0; j < plots.size(); j++) {
                CompoundTag p = plots.m_128728_(j);
                // The Plot constructor takes the anchor, width, depth and road index. The two
                // built flags are set after it.
                Plot plot = new Plot(readPos(p, "a"), p.m_128451_("W"), p.m_128451_("D"), p.m_128451_("Road"));
                plot.built = p.m_128471_("Built");
                plot.roadBuilt = p.m_128471_("RoadBuilt");
                // Plots and roads are written and read in list order. Any integer index stored in
                // Road or Parent therefore points at the same entry after a save and load.
                plan.plots.add(plot);
            }
            ListTag roads = t.m_128437_("Roads", 10);
            for (int j = 0; j < roads.size(); j++) {
                CompoundTag r = roads.m_128728_(j);
                RoadSegment seg = new RoadSegment(readPos(r, "a"), readPos(r, "b"), r.m_128451_("Parent"));
                seg.built = r.m_128471_("Built");
                seg.laidComplete = r.m_128471_("Complete");
                plan.roads.add(seg);
            }
            CityPlanManager.put(plan);
        }
        return new CityPlanSaveData();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag plans = new ListTag();
        for (CityPlan plan : CityPlanManager.getAll().values()) {
            CompoundTag t = new CompoundTag();
            // A null id is written as an empty string, because a string tag needs a value.
            t.m_128359_("Faction", plan.factionId == null ? "" : plan.factionId);
            // A center at (10, 64, -5) is stored as cx=10, cy=64, cz=-5.
            writePos(t, "c", plan.center);
            t.m_128405_("Target", plan.targetPlotCount);
            t.m_128356_("Seed", plan.seed);
            ListTag plots = new ListTag();
            for (Plot plot : plan.plots) {
                CompoundTag p = new CompoundTag();
                writePos(p, "a", plot.anchor);
                p.m_128405_("W", plot.width);
                p.m_128405_("D", plot.depth);
                p.m_128379_("Built", plot.built);
                p.m_128379_("RoadBuilt", plot.roadBuilt);
                p.m_128405_("Road", plot.roadIndex);
                plots.add(p);
            }
            t.m_128365_("Plots", plots);
            ListTag roads = new ListTag();
            for (RoadSegment seg : plan.roads) {
                CompoundTag r = new CompoundTag();
                writePos(r, "a", seg.a);
                writePos(r, "b", seg.b);
                r.m_128405_("Parent", seg.parentIndex);
                r.m_128379_("Built", seg.built);
                r.m_128379_("Complete", seg.laidComplete);
                roads.add(r);
            }
            t.m_128365_("Roads", roads);
            plans.add(t);
        }
        tag.m_128365_("Plans", plans);
        return tag;
    }

    /**
     * Each plot and road has its own compound. Plots and roads can therefore both use the prefix a
     * without a clash, and roads add b for their second end.
     */
    private static void writePos(CompoundTag t, String prefix, BlockPos pos) {
        t.m_128405_(prefix + "x", pos.m_123341_());
        t.m_128405_(prefix + "y", pos.m_123342_());
        t.m_128405_(prefix + "z", pos.m_123343_());
    }

    /**
     * Missing keys read as 0, so an absent position comes back as the origin.
     */
    private static BlockPos readPos(CompoundTag t, String prefix) {
        return new BlockPos(t.m_128451_(prefix + "x"), t.m_128451_(prefix + "y"), t.m_128451_(prefix + "z"));
    }
}
