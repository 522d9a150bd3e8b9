package com.example.villagerecruits.structures.cityplan;

import com.example.villagerecruits.data.CityPlanSaveData;
import com.example.villagerecruits.economy.PopulationCap;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.structures.RoadGround;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Faction-centric city planner. Holds the live {@link CityPlan}s in memory, created lazily the first time a faction
 * is queried. Plans are regenerated only when a faction's effective population cap rises above
 * {@link CityPlan#targetPlotCount} — see {@link #ensurePlan}.
 * <p><b>Persistence.</b> {@link CityPlanSaveData} is kept on the overworld's SavedData. Every mutation marks that
 * SavedData dirty.</p>
 * <p>Plans are keyed by their center (see {@link VillageFaction#centerKey}). {@code transferPlan} re-points a plan
 * to a new owner by center; nothing is ever deleted.</p>
 */
public final class CityPlanManager {
    private CityPlanManager() {}

    /** Keyed by {@link VillageFaction#centerKey} of the plan's center, not faction id. */
    private static final Map<Long, CityPlan> PLANS = new HashMap<>();

    /** Plan whose center is at {@code center}, or null. */
    public static CityPlan getByCenter(BlockPos center) {
        if (center == null) return null;
        return PLANS.get(VillageFaction.centerKey(center));
    }

    /**
     * Returns the live map itself, so a caller that changes it changes the plans every other
     * method sees, without any save being marked.
     */
    public static Map<Long, CityPlan> getAll() { return PLANS; }

    public static void put(CityPlan plan) {
        if (plan == null || plan.center == null) return;
        PLANS.put(VillageFaction.centerKey(plan.center), plan);
    }

    /** Drop all in-memory plans. */
    public static void reset() {
        PLANS.clear();
    }

    public static CityPlan ensurePlan(ServerLevel level, VillageFaction faction) {
        if (faction == null) return null;
        return ensurePlan(level, faction, faction.center);
    }

    /** Ensure this faction's city plan matches its effective population cap. Generates one keyed by {@code centerKey}
     *  if absent; if the cap rose, regenerates with the plan's original seed and carries over the built state. */
    public static CityPlan ensurePlan(ServerLevel level, VillageFaction faction, BlockPos center) {
        if (faction == null || center == null) return null;
        ensureLoaded(level);
        long key = VillageFaction.centerKey(center);
        // The cap is clamped to at least 1, so a faction whose effective cap is zero or negative
        // still gets a one-plot plan.
        int target = Math.max(1, PopulationCap.effectiveCap(faction, center));
        CityPlan existing = PLANS.get(key);
        if (existing == null) {
            // Only a brand-new plan draws a fresh seed from the level's random source; the stored
            // seed is reused on growth so the layout stays the same.
            long seed = level.f_46441_.m_188505_();
            CityPlan fresh = CityPlanGenerator.generate(level, faction.id, center, target, seed);
            PLANS.put(key, fresh);
            markDirty(level);
            return fresh;
        }
        // Plans only grow. A lower cap keeps the larger plan, so plots that were already built are
        // never dropped.
        if (target > existing.targetPlotCount) {
            CityPlan grown = CityPlanGenerator.generate(level, existing.factionId, center, target, existing.seed);
            // Built flags must be copied before the new plan replaces the old one under the same
            // key, or finished plots and roads would be laid again.
            carryOver(existing, grown);
            PLANS.put(key, grown);
            markDirty(level);
            return grown;
        }
        return existing;
    }

    /**
     * Copy built state from {@code oldPlan} into the regenerated {@code newPlan}: plots are paired by index, roads by
     * matching endpoint x/z, each road with whether its run was laid complete.
     */
    private static void carryOver(CityPlan oldPlan, CityPlan newPlan) {
        // Pairing by index assumes the regenerated plan lists the old plots in the same order.
        // Extra new plots start unbuilt, and old plots past the new length are dropped.
        int n = Math.min(oldPlan.plots.size(), newPlan.plots.size());
        for (int i = 0; i < n; i++) {
            Plot o = oldPlan.plots.get(i);
            Plot p = newPlan.plots.get(i);
            p.built = o.built;
            p.roadBuilt = o.roadBuilt;
        }
        for (RoadSegment newRoad : newPlan.roads) {
            for (RoadSegment oldRoad : oldPlan.roads) {
                if (sameRoad(newRoad, oldRoad)) {
                    newRoad.built = oldRoad.built;
                    newRoad.laidComplete = oldRoad.laidComplete;
                    break;
                }
            }
        }
    }

    /** Two segments are the same road when both endpoints match in x and z. */
    private static boolean sameRoad(RoadSegment a, RoadSegment b) {
        // Y is ignored, so a road whose endpoints shift only vertically after regeneration still
        // counts as built.
        return a.a.m_123341_() == b.a.m_123341_() && a.a.m_123343_() == b.a.m_123343_()
                && a.b.m_123341_() == b.b.m_123341_() && a.b.m_123343_() == b.b.m_123343_();
    }

    /** Prepare the street for {@code plot}: lay this plot's unbuilt parent chain root-down, then this plot's own run. */
    public static boolean prepareInfrastructure(ServerLevel level, CityPlan plan, Plot plot) {
        boolean did = false;
        RoadSegment road = plan.roadOf(plot);
        // Walk to the topmost unbuilt ancestor run (parent chain), then build root-down so each run's start Y is its built parent's tip Y.
        List<RoadSegment> chain = new ArrayList<>();
        int guard = 0;
        // The guard caps the walk at one step more than the road count, so a parentIndex cycle
        // cannot loop forever. A parentIndex out of range ends the chain.
        for (RoadSegment cur = road; cur != null && !cur.built && guard++ <= plan.roads.size();
             cur = cur.parentIndex >= 0 && cur.parentIndex < plan.roads.size() ? plan.roads.get(cur.parentIndex) : null) {
            chain.add(cur);
        }
        // chain is [this, parent, grandparent, ...] — iterate from the end (root) downward
        // layStreet reports its tip Y; stash it so a child run lays from its parent's actual tip.
        Map<RoadSegment, Integer> laidTipY = new HashMap<>();
        for (int i = chain.size() - 1; i >= 0; i--) {
            RoadSegment seg = chain.get(i);
            // This check repeats the one in the walk. Every segment in the chain was unbuilt when
            // the chain was collected.
            if (seg.built) continue;
            int startY = connectStartY(level, plan, seg, laidTipY);
            CityRoadPlanner.LayResult res = new CityRoadPlanner.LayResult();
            int tipY = CityRoadPlanner.layStreet(level, plan, seg, startY, res);
            // The loop stops at the first run that lays nothing, so its children are never laid
            // from an unknown tip.
            if (!res.laidAny()) break; // nothing laid; stop here
            laidTipY.put(seg, tipY);
            seg.built = true;
            seg.laidComplete = res.complete();
            did = true;
        }
        if (did) markDirty(level);
        return did;
    }

    /** Re-lay the street run(s) covering {@code plot} that are unbuilt or not laid completely
     *  ({@code laidComplete=false}). Walks up the unbuilt-or-incomplete parent chain and lays root-down (parent tip
     *  feeds the child), re-stamping {@code laidComplete} from each lay result. Returns whether anything was laid. */
    public static boolean relayIncompleteRoads(ServerLevel level, CityPlan plan, Plot plot) {
        if (plan == null || plot == null) return false;
        RoadSegment road = plan.roadOf(plot);
        if (road == null) return false;
        List<RoadSegment> chain = new ArrayList<>();
        int guard = 0;
        // Unlike prepareInfrastructure, the walk also takes in built runs whose lay was
        // incomplete, and these are laid again.
        for (RoadSegment cur = road; cur != null && (!cur.built || !cur.laidComplete) && guard++ <= plan.roads.size();
             cur = cur.parentIndex >= 0 && cur.parentIndex < plan.roads.size() ? plan.roads.get(cur.parentIndex) : null) {
            chain.add(cur);
        }
        if (chain.isEmpty()) return false; // nothing unbuilt or incomplete on this plot's street
        boolean did = false;
        Map<RoadSegment, Integer> laidTipY = new HashMap<>();
        for (int i = chain.size() - 1; i >= 0; i--) {
            RoadSegment seg = chain.get(i);
            int startY = connectStartY(level, plan, seg, laidTipY);
            CityRoadPlanner.LayResult res = new CityRoadPlanner.LayResult();
            int tipY = CityRoadPlanner.layStreet(level, plan, seg, startY, res);
            if (!res.laidAny()) break; // nothing laid; stop here
            laidTipY.put(seg, tipY);
            seg.built = true;
            seg.laidComplete = res.complete();
            did = true;
        }
        if (did) markDirty(level);
        return did;
    }

    /** Absolute Y a street run lays from: the tip Y its parent laid this pass if any; two below the center for a run
     *  starting at the plan center; otherwise the ground surface at the run start if its chunk is loaded, else
     *  {@link Integer#MIN_VALUE}. */
    private static int connectStartY(ServerLevel level, CityPlan plan, RoadSegment seg, Map<RoadSegment, Integer> laidTipY) {
        RoadSegment parent = seg.parentIndex >= 0 && seg.parentIndex < plan.roads.size()
                ? plan.roads.get(seg.parentIndex) : null;
        // A parent laid in this pass gives its real tip Y. A parent that was built earlier falls
        // through to the terrain lookup instead.
        if (parent != null && laidTipY.containsKey(parent)) return laidTipY.get(parent);
        int ox = seg.a.m_123341_(), oz = seg.a.m_123343_();
        // A run that starts at the plan center in x/z lays from two blocks below the center's Y.
        if (plan.center != null && ox == plan.center.m_123341_() && oz == plan.center.m_123343_()) return plan.center.m_123342_() - 2;
        // The chunk coordinate is block >> 4. For example, x = -17 gives chunk -2. Terrain is only
        // sampled in loaded chunks, so unloaded terrain is never read.
        if (level.m_7232_(ox >> 4, oz >> 4)) return RoadGround.surfaceYNoTrees(level, ox, oz);
        return Integer.MIN_VALUE;
    }

    /** Transfer this plan to another faction when ownership of the village's center changes. The plan is keyed by
     *  center, so it is just re-pointed to the new owner. If no plan exists yet for the center, a placeholder with an
     *  unlimited target plot count is created. */
    public static void transferPlan(ServerLevel level, String oldFaction, String newFaction, BlockPos center) {
        if (center == null) return;
        ensureLoaded(level);
        long key = VillageFaction.centerKey(center);
        CityPlan plan = PLANS.get(key);
        if (plan != null) {
            plan.factionId = newFaction;
        } else {
            // No plan yet for this center: create a minimal placeholder so the new owner starts from the same key.
            CityPlan frozen = new CityPlan(newFaction, center);
            // An unlimited target means cap growth can never trigger a regeneration for this
            // placeholder, so it stays empty of plots.
            frozen.targetPlotCount = Integer.MAX_VALUE;
            PLANS.put(key, frozen);
        }
        markDirty(level);
    }

    /** External hook for code that mutates a {@link CityPlan} in place to flush it to disk. */
    public static void markDirtyExternal(ServerLevel level) {
        markDirty(level);
    }

    private static void markDirty(ServerLevel level) {
        // Save failures are swallowed, so a mutation can stay in memory without being persisted.
        try { CityPlanSaveData.get(store(level)).m_77762_(); } catch (Throwable ignored) {}
    }

    /** Load the persisted plans through the overworld store. */
    public static void ensureLoaded(ServerLevel level) {
        try { CityPlanSaveData.get(store(level)); } catch (Throwable ignored) {}
    }

    /** Overworld store for the whole server, falling back to {@code level}. */
    private static ServerLevel store(ServerLevel level) {
        // Every dimension shares the overworld's SavedData, so plans from all levels live in one
        // store.
        ServerLevel ow = level.m_7654_().m_129783_();
        return ow != null ? ow : level;
    }

    /** Public alias; just marks the level's plans dirty. */
    public static void setDirty(ServerLevel level) {
        markDirty(level);
    }

}
