package com.example.villagerecruits.economy.materials;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.PlayerStorageChestSaveData;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.structures.production.ProductionYields;
import com.example.villagerecruits.structures.production.VillageProductionManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The village's materials kept as items in its chests (physical-stock-enabled): the containers of
 * the village box around each center, the designated storage chests its production falls back
 * to, and a periodic pass that sets the material ledger to what the village chests hold.
 */
public final class VillagePhysicalStock {
    /** The village box: center ±8 in x/z. */
    private static final int BOX_RADIUS = 8;
    /** The village box in y: center ±3, a storey below and above the center's floor. */
    private static final int BOX_HEIGHT = 3;

    /** Scans per village center key. */
    private static final Map<Long, ChestScan> SCANS = new HashMap<>();
    /** Designated containers found by the scans, by position; the move into them is given positions only. */
    private static final Map<BlockPos, Container> DESIGNATED = new HashMap<>();

    private VillagePhysicalStock() {}

    /**
     * chests are the box containers except deposit chests, designatedChests are the faction's
     * designated chests found as containers, and productionFallback marks a box with no
     * containers.
     */
    public static final class ChestScan {
        public final List<BlockPos> chests = new ArrayList<>();
        public final List<BlockPos> designatedChests = new ArrayList<>();
        public boolean productionFallback;
    }

    public static boolean enabled() {
        return VRConfig.COMMON.PHYSICAL_STOCK_ENABLED.get();
    }

    /** The village's chests around {@code center}, scanned once and cached until {@link #reset} or {@link #tick}. */
    public static ChestScan chestsOf(ServerLevel level, BlockPos center) {
        // Built on first request; later requests for the same key return the cached scan, even if
        // chests were placed or broken since then.
        return SCANS.computeIfAbsent(VillageFaction.centerKey(center), k -> scan(level, center));
    }

    private static ChestScan scan(ServerLevel level, BlockPos center) {
        ChestScan scan = new ChestScan();
        // The production sites' own chests are drained by conversion, never stocked.
        List<BlockPos> siteChests = VillageProductionManager.depositChestsOf(center);
        // The box is 17 × 17 × 7, so each scan checks 2023 block positions.
        for (int dx = -BOX_RADIUS; dx <= BOX_RADIUS; dx++) {
            for (int dz = -BOX_RADIUS; dz <= BOX_RADIUS; dz++) {
                for (int dy = -BOX_HEIGHT; dy <= BOX_HEIGHT; dy++) {
                    BlockPos p = center.m_7918_(dx, dy, dz);
                    // contains compares positions by value, so a deposit chest inside the box is
                    // left out.
                    if (level.m_7702_(p) instanceof Container && !siteChests.contains(p)) scan.chests.add(p);
                }
            }
        }
        // Designated chests are looked up only for a center a faction owns; an unowned center gets
        // none and adds no DESIGNATED entries.
        VillageFaction owner = ownerOf(center);
        if (owner != null) {
            for (BlockPos p : PlayerStorageChestSaveData.get(level).chestsOf(owner.id)) {
                if (level.m_7702_(p) instanceof Container c) {
                    scan.designatedChests.add(p);
                    DESIGNATED.put(p, c);
                } else {
                    // Dropped so that moveIntoNoLedger no longer targets a position that holds no
                    // container.
                    DESIGNATED.remove(p);
                }
            }
        }
        // True only when the box holds no container at all; designated chests do not count.
        scan.productionFallback = scan.chests.isEmpty();
        return scan;
    }

    /** The faction whose main or additional center is {@code center}, or null. */
    private static VillageFaction ownerOf(BlockPos center) {
        // A linear search over every faction and center; if two factions share a center key, the
        // first one found wins.
        long key = VillageFaction.centerKey(center);
        for (VillageFaction f : VillageFactionManager.getAllFactions()) {
            if (f.center != null && VillageFaction.centerKey(f.center) == key) return f;
            for (BlockPos c : f.additionalCenters) {
                if (VillageFaction.centerKey(c) == key) return f;
            }
        }
        return null;
    }

    /** Put up to {@code max} of the item into the village chests; returns how many went in. */
    public static int insertItems(ServerLevel level, VillageFaction faction, List<BlockPos> chests, Item item, int max) {
        // Chests are filled in list order; a position that no longer holds a container is skipped.
        int moved = 0;
        for (BlockPos p : chests) {
            // A max of 0 or less moves nothing.
            if (moved >= max) break;
            if (level.m_7702_(p) instanceof Container c) moved += fill(c, item, max - moved);
        }
        return moved;
    }

    /** Put up to {@code count} of the item into the designated chests, outside the ledger; returns how many went in. */
    public static int moveIntoNoLedger(List<BlockPos> designated, Container source, Item item, int count) {
        int moved = 0;
        // Only containers cached in DESIGNATED by a scan are used; a position never scanned is
        // skipped.
        for (BlockPos p : designated) {
            if (moved >= count) break;
            // The c != source check below stops items going back into the container they are taken
            // from.
            Container c = DESIGNATED.get(p);
            // A chest broken since the scan is skipped, so nothing is put where it no longer is.
            if (c != null && c != source && !(c instanceof BlockEntity be && be.m_58901_())) moved += fill(c, item, count - moved);
        }
        return moved;
    }

    /** Merge up to {@code count} of the item into the container's slots in order; returns how many went in. */
    private static int fill(Container c, Item item, int count) {
        int moved = 0;
        // Slots are visited in index order; both empty slots and stacks of the same item take
        // items.
        for (int i = 0; i < c.m_6643_() && moved < count; i++) {
            ItemStack cur = c.m_8020_(i);
            if (cur.m_41619_()) {
                // Takes the smaller of what is left and a fresh stack's m_41741_ value: with 100
                // left against 64, this slot gets 64 and the next gets 36.
                int n = Math.min(count - moved, new ItemStack(item).m_41741_());
                c.m_6836_(i, new ItemStack(item, n));
                moved += n;
            } else if (cur.m_150930_(item)) {
                // Tops up to the same limit: a limit of 64 with 50 held lets 14 in, and a full
                // stack takes 0 and is passed over.
                int n = Math.min(count - moved, cur.m_41741_() - cur.m_41613_());
                if (n > 0) { cur.m_41769_(n); moved += n; }
            }
        }
        // Called only when something went in, so an untouched container is left as it was.
        if (moved > 0) c.m_6596_();
        return moved;
    }

    /** When enabled, rescan every village and set each faction's ledger to the family units in its chests. */
    public static void tick(ServerLevel level) {
        // Off by default; while it is off, the ledger changes only through add calls.
        if (!enabled()) return;
        // Goes over a copy of the faction list, since scan and ownerOf go over the same list
        // during the pass.
        for (VillageFaction f : new ArrayList<>(VillageFactionManager.getAllFactions())) {
            List<BlockPos> centers = new ArrayList<>(f.additionalCenters);
            // The main center comes first, then the additional ones.
            if (f.center != null) centers.add(0, f.center);
            Map<ResourceFamily, Integer> found = new EnumMap<>(ResourceFamily.class);
            for (BlockPos center : centers) {
                // Dropping the cached scan forces a fresh one, so the count sees chests placed or
                // broken since the last pass.
                SCANS.remove(VillageFaction.centerKey(center));
                for (BlockPos p : chestsOf(level, center).chests) {
                    if (!(level.m_7702_(p) instanceof Container c)) continue;
                    for (int i = 0; i < c.m_6643_(); i++) {
                        ItemStack s = c.m_8020_(i);
                        ProductionYields.Value v = ProductionYields.classify(s);
                        // Only items classified as a FAMILY count; everything else in the chests
                        // is ignored.
                        if (v.kind == ProductionYields.Kind.FAMILY) {
                            found.merge(v.family, ProductionYields.unitsOf(s), Integer::sum);
                        }
                    }
                }
            }
            for (ResourceFamily fam : ResourceFamily.values()) {
                // Sets the ledger to exactly what was found: 30 found against 45 booked adds -15,
                // and a family with nothing found goes to 0.
                int diff = found.getOrDefault(fam, 0) - VillageMaterialStock.get(f, fam);
                if (diff != 0) VillageMaterialStock.add(level, f, fam, diff);
            }
        }
    }

    /** Drop the cached scans. */
    public static void reset() {
        // Drops both the scans and the cached designated containers; the next chestsOf rescans.
        SCANS.clear();
        DESIGNATED.clear();
    }
}
