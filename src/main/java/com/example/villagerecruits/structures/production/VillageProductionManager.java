package com.example.villagerecruits.structures.production;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.VillageProductionSaveData;
import com.example.villagerecruits.economy.materials.ResourceFamily;
import com.example.villagerecruits.economy.materials.VillageEquipmentStock;
import com.example.villagerecruits.economy.materials.VillageMaterialStock;
import com.example.villagerecruits.economy.materials.VillagePhysicalStock;
import com.example.villagerecruits.economy.materials.VillageWorkerRest;
import com.example.villagerecruits.events.WorkerCombatEvacuation;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.VillageUnderAttack;
import com.example.villagerecruits.util.VRSpawn;
import com.example.villagerecruits.util.VRTeleport;
import com.example.villagerecruits.util.VillageWorkAreas;
import com.talhanation.workers.entities.AbstractWorkerEntity;
import com.talhanation.workers.entities.AnimalFarmerEntity;
import com.talhanation.workers.entities.FarmerEntity;
import com.talhanation.workers.entities.LumberjackEntity;
import com.talhanation.workers.entities.MinerEntity;
import com.talhanation.workers.entities.ai.DepositItemsToStorage;
import com.talhanation.workers.entities.ai.MinerWorkGoal;
import com.talhanation.workers.entities.workarea.AbstractWorkAreaEntity;
import com.talhanation.workers.entities.workarea.AnimalPenArea;
import com.talhanation.workers.entities.workarea.CropArea;
import com.talhanation.workers.entities.workarea.LumberArea;
import com.talhanation.workers.entities.workarea.MiningArea;
import com.talhanation.workers.entities.workarea.StorageArea;
import com.talhanation.workers.init.ModEntityTypes;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Runtime manager for the per-site production economy: persisted
 * {@link Site} records plus a {@link #tick} activation pass.
 *
 * <p>Per activation (site chunk loaded) the tick keeps the site staffed (adopt
 * a nearby village worker or respawn after a delay — not while the village is
 * under attack), topped up and depositing, and runs a watchdog that teleports a
 * stuck/lost worker back to the site. Chest conversion runs on its own
 * cadence ({@code conversionIntervalTicks}) and drains the site's chests into
 * the faction stockpile.
 */
public final class VillageProductionManager {
    private static final double ADOPT_SCAN_RADIUS = 48.0;
    private static final int WORKER_SPAWN_RADIUS = 3;
    private static final int GENERIC_AREA_HEIGHT = 8;

    private VillageProductionManager() {}

    /** Production sites, keyed by their anchor. */
    public static final Map<BlockPos, Site> SITES = new HashMap<>();
    private static final int STORAGE_AREA_HEIGHT = 4;

    /** Drop all runtime state. */
    public static void reset() {
        SITES.clear();
    }

    /**
     * One production site. {@code transient} fields are runtime-only and
     * re-derived while the site is active.
     */
    public static final class Site {
        public String factionId;
        public BlockPos center;  // village center (capacity scope)
        public BlockPos anchor;
        public ProductionSubtype subtype;

        // Owned members — live-entity links, re-adopted if they go stale.
        public UUID workerId;
        public long workerDeadSince; // 0 = worker assumed alive
        public UUID areaId;          // work-area marker entity (null for MINE)
        public UUID storageId;

        /** 0/90/180/270 once detected from the chest location; -1 = not yet. */
        public int rotationDeg = -1;
        /** Game-time of the last tick the site was loaded. */
        public long lastLoadedTick;

        /** Worker parked because the village stockpile cap is reached. */
        public transient boolean restingAtCap;
        /** The miner's shaft goal, set by ensureShaftGoal. */
        public transient VRMinerShaftGoal shaftGoal;
        /** Game-time of the last chest→stock conversion pass for this site. */
        public transient long lastConversionTick;
        /** Watchdog: last seen worker position + when it last moved. */
        public transient double lastWorkerX, lastWorkerZ;
        public transient long lastMoveTick;
        public transient boolean watchInit;
    }

    public static void registerSite(ServerLevel level, String factionId, BlockPos center,
                                    BlockPos anchor, ProductionSubtype subtype) {
        registerSite(level, factionId, center, anchor, subtype, -1);
    }

    /**
     * Record (or re-point) a site. Registering the SAME subtype at the same
     * anchor just updates faction/center/rotation. A DIFFERENT subtype at the
     * same anchor discards the stale worker/areas and replaces the record.
     * Does NOT spawn the worker — that happens in {@link #tick}.
     */
    public static void registerSite(ServerLevel level, String factionId, BlockPos center,
                                    BlockPos anchor, ProductionSubtype subtype, int rotationDeg) {
        if (factionId == null || center == null || anchor == null || subtype == null) return;
        // Anchors are stored as immutable keys so a mutable position passed in cannot later change
        // the map key.
        BlockPos key = anchor.m_7949_();
        Site existing = SITES.get(key);
        if (existing != null && existing.subtype == subtype) {
            existing.factionId = factionId;
            existing.center = center.m_7949_();
            // A negative rotation keeps the existing one, so a re-register without rotation does
            // not reset detection.
            if (rotationDeg >= 0) existing.rotationDeg = rotationDeg;
            markDirty(level);
            return;
        }
        // Only a subtype change removes the old worker and areas; the same subtype updates in
        // place and keeps them.
        if (existing != null) discardSiteEntities(level, existing); // subtype conversion
        Site s = new Site();
        s.factionId = factionId;
        s.center = center.m_7949_();
        s.anchor = key;
        s.subtype = subtype;
        s.rotationDeg = rotationDeg;
        SITES.put(key, s);
        markDirty(level);
    }

    /** Remove a converted site's leftover worker and areas. */
    private static void discardSiteEntities(ServerLevel level, Site site) {
        Entity w = site.workerId != null ? level.m_8791_(site.workerId) : null;
        if (w != null) w.m_146870_();
        Entity area = site.areaId != null ? level.m_8791_(site.areaId) : null;
        if (area != null) area.m_146870_();
        Entity storage = site.storageId != null ? level.m_8791_(site.storageId) : null;
        if (storage != null) storage.m_146870_();
    }

    public static List<Site> sitesOf(String factionId) {
        List<Site> out = new ArrayList<>();
        if (factionId == null) return out;
        for (Site s : SITES.values()) {
            if (factionId.equals(s.factionId)) out.add(s);
        }
        return out;
    }

    /**
     * Re-own every site whose village center is in the same chunk as {@code center}
     * from {@code oldOwner} to {@code newOwner}: re-team the live worker and
     * retag both area entities. Scoped by {@code center}, NOT by faction, so a
     * distant village sharing the old faction keeps its sites.
     */
    public static void transferSitesNearCenter(ServerLevel level, String oldOwner,
                                               String newOwner, BlockPos center) {
        if (level == null || oldOwner == null || newOwner == null || center == null) return;
        if (oldOwner.equals(newOwner)) return;
        PlayerTeam newTeam = level.m_6188_().m_83489_(newOwner);
        boolean changed = false;
        for (Site s : SITES.values()) {
            if (!oldOwner.equals(s.factionId)) continue;
            // Only sites whose center shares the chunk are transferred, not every site of the old
            // owner.
            if (s.center == null || !sameVillageChunk(s.center, center)) continue;
            s.factionId = newOwner;
            changed = true;
            AbstractWorkerEntity w = liveWorker(level, s);
            if (w != null && newTeam != null) {
                level.m_6188_().m_6546_(w.m_6302_(), newTeam);
            }
            reassignAreaTeam(level, s.areaId, newOwner);
            reassignAreaTeam(level, s.storageId, newOwner);
        }
        if (changed) {
            markDirty(level);
        }
    }

    /** True when two centers fall in the same 16×16 chunk (village scope). */
    private static boolean sameVillageChunk(BlockPos a, BlockPos b) {
        if (a == null || b == null) return false;
        // Arithmetic shift by 4 floors negative coordinates correctly: x = -1 maps to chunk -1,
        // not 0.
        return (a.m_123341_() >> 4) == (b.m_123341_() >> 4)
                && (a.m_123343_() >> 4) == (b.m_123343_() >> 4);
    }

    /** Point a site's work/storage area at {@code newOwner}. No-op if the area
     *  entity isn't live. */
    private static void reassignAreaTeam(ServerLevel level, UUID areaId, String newOwner) {
        if (areaId == null) return;
        if (level.m_8791_(areaId) instanceof AbstractWorkAreaEntity a) {
            a.setTeamStringID(newOwner);
        }
    }

    /** Keep a site's worker + areas on their own faction's team. */
    private static void reconcileTeams(ServerLevel level, Site site, VillageFaction faction,
                                       AbstractWorkerEntity worker) {
        if (faction == null) return;
        PlayerTeam team = level.m_6188_().m_83489_(faction.id);
        if (team == null) return;
        if (worker != null) {
            Team cur = worker.m_5647_();
            if (cur == null || !faction.id.equals(cur.m_5758_())) {
                level.m_6188_().m_6546_(worker.m_6302_(), team);
            }
        }
        reconcileAreaTeam(level, site.areaId, faction.id);
        reconcileAreaTeam(level, site.storageId, faction.id);
    }

    private static void reconcileAreaTeam(ServerLevel level, UUID areaId, String factionId) {
        if (areaId == null) return;
        if (level.m_8791_(areaId) instanceof AbstractWorkAreaEntity a
                && !factionId.equals(a.getTeamStringID())) {
            a.setTeamStringID(factionId);
        }
    }

    /** True if the faction already has a site of {@code subtype}. */
    public static boolean hasSiteOfSubtype(String factionId, ProductionSubtype subtype) {
        if (factionId == null || subtype == null) return false;
        for (Site s : SITES.values()) {
            if (factionId.equals(s.factionId) && s.subtype == subtype) return true;
        }
        return false;
    }

    /** True when the chunk holding this site's anchor is loaded right now. */
    public static boolean isSiteLoaded(ServerLevel level, Site s) {
        return level.m_143340_(s.anchor);
    }

    /** True when the chunk holding this site's village center is loaded right now. */
    public static boolean isVillageCenterLoaded(ServerLevel level, Site s) {
        return s.center != null && level.m_143340_(s.center);
    }

    public static void tick(ServerLevel level) {
        // Touch the save data so it is loaded before SITES is read.
        VillageProductionSaveData.get(level);
        if (SITES.isEmpty()) return;
        long now = level.m_46467_();
        // Iterates over a copy so that registerSite or a reset during a pass cannot break this
        // loop.
        for (Site site : new ArrayList<>(SITES.values())) {
            if (!isSiteLoaded(level, site)) continue;
            site.lastLoadedTick = now;
            // Every loaded pass marks the save data dirty because lastLoadedTick changes each
            // time.
            markDirty(level);

            if (site.rotationDeg < 0) {
                site.rotationDeg = detectRotation(level, site);
                markDirty(level);
            }

            VillageFaction faction = resolveOwner(level, site);
            if (faction == null) continue;
            // Forge sites get no worker or areas here.
            if (site.subtype == ProductionSubtype.FORGE) continue;

            ensureAreas(level, site, faction);
            ensureWorker(level, site, faction);
            AbstractWorkerEntity worker = liveWorker(level, site);
            // Re-team worker+areas every pass so an ownership change never
            // leaves them on the old team.
            reconcileTeams(level, site, faction, worker);
            if (worker != null) {
                if (site.subtype == ProductionSubtype.MINE && worker instanceof MinerEntity m) {
                    ensureShaftGoal(m, site);
                }
                updateCapRest(level, site, faction, worker);
                topUpWorker(worker, site);
                pinDepositTarget(level, site, worker);
                // At cap the worker rests: no forced deposit is armed.
                if (!site.restingAtCap) forceDepositIfNeeded(worker, site);
                FarmerBreadDelivery.serve(level, site, worker, now);
                watchdog(level, site, worker, now);
            }

            // Animal-site upkeep: keep the herd stocked, and let the worker
            // slaughter while the herd is above its ceiling even at cap.
            if (site.subtype == ProductionSubtype.WOOL) {
                int live = ensureAnimals(level, site, Sheep.class,
                        EntityType.f_20520_,
                        VRConfig.COMMON.SHEEP_PER_PEN.get());
                // Called even with a null worker; the override then does nothing.
                overrideRestForSlaughter(worker, site, live,
                        VRConfig.COMMON.SHEEP_MAX_BEFORE_SLAUGHTER.get());
            } else if (site.subtype == ProductionSubtype.COW) {
                int live = ensureAnimals(level, site, Cow.class,
                        EntityType.f_20557_,
                        Math.max(1, VRConfig.COMMON.COWS_PER_PEN.get() / 2));
                overrideRestForSlaughter(worker, site, live,
                        VRConfig.COMMON.COWS_PER_PEN.get());
            }

            int interval = VRConfig.COMMON.CONVERSION_INTERVAL_TICKS.get();
            if (now - site.lastConversionTick >= interval) {
                site.lastConversionTick = now;
                convertChests(level, site, faction);
            }
        }
    }

    /**
     * Resolve which faction owns this site's center now. If the cached faction
     * no longer owns this center but another faction does, adopt that faction
     * and heal the id. Otherwise the cached faction (possibly null) is returned.
     */
    private static VillageFaction resolveOwner(ServerLevel level, Site site) {
        VillageFaction f = VillageFactionManager.getFaction(site.factionId);
        // The cached faction is kept while it still owns the center; other factions are searched
        // only when it does not.
        if (f != null && ownsCenter(f, site.center)) return f;
        for (VillageFaction cand : VillageFactionManager.getAllFactions()) {
            if (ownsCenter(cand, site.center)) {
                site.factionId = cand.id; // heal the stale id
                markDirty(level);
                return cand;
            }
        }
        // No faction owns the center: the cached one, possibly null, is returned and the id is
        // left as is; null skips the site.
        return f;
    }

    private static boolean ownsCenter(VillageFaction f, BlockPos center) {
        long key = VillageFaction.centerKey(center);
        if (f.center != null && VillageFaction.centerKey(f.center) == key) return true;
        if (f.additionalCenters != null) {
            for (BlockPos c : f.additionalCenters) {
                if (c != null && VillageFaction.centerKey(c) == key) return true;
            }
        }
        return false;
    }

    /**
     * Ensure the site's work area and storage area exist and match the site's
     * geometry. A saved id is reused while the entity is live; otherwise a
     * nearby village area is adopted, or a new one is spawned.
     */
    private static void ensureAreas(ServerLevel level, Site site, VillageFaction faction) {
        if (site.subtype == ProductionSubtype.MINE) {
            // Miners get no work area: remove any tracked or nearby MiningArea.
            AbstractWorkAreaEntity stale = liveArea(level, site.areaId);
            if (stale == null) stale = adoptArea(level, site, MiningArea.class);
            if (stale != null) stale.m_146870_();
            // MINE sites never keep an area id; any tracked or nearby MiningArea is removed each
            // pass.
            if (site.areaId != null) { site.areaId = null; markDirty(level); }
        } else {
            AbstractWorkAreaEntity area = liveArea(level, site.areaId);
            if (area == null) {
                area = adoptArea(level, site, workAreaClass(site.subtype));
                if (area == null) area = spawnWorkArea(level, site, faction);
                if (area != null) { site.areaId = area.m_20148_(); markDirty(level); }
            }
            // Heals an existing area too, so position or size drift is corrected each pass.
            if (area != null) healAreaGeometry(area, site, workAreaHeight(site.subtype));
        }

        AbstractWorkAreaEntity storage = liveArea(level, site.storageId);
        if (storage == null) {
            storage = adoptArea(level, site, StorageArea.class);
            if (storage == null) storage = spawnStorageArea(level, site, faction);
            if (storage != null) { site.storageId = storage.m_20148_(); markDirty(level); }
        }
        if (storage != null) {
            healAreaGeometry(storage, site, STORAGE_AREA_HEIGHT);
            // Make sure the storage area accepts this site's worker type.
            if (storage instanceof StorageArea sa) {
                StorageArea.StorageType want = storageType(site.subtype);
                if (!sa.getStorageTypes().contains(want)) {
                    // Replaces the storage-type bitmask with just this site's bit, dropping other
                    // types the area accepted.
                    sa.setStorageTypes(1 << want.getIndex());
                }
            }
        }
    }

    /** The storage type a subtype's deposit area must be set to. */
    private static StorageArea.StorageType storageType(
            ProductionSubtype sub) {
        return switch (sub) {
            case LUMBER -> StorageArea.StorageType.LUMBERS;
            case MINE -> StorageArea.StorageType.MINERS;
            case FARM -> StorageArea.StorageType.FARMERS;
            default -> StorageArea.StorageType.ANIMAL_FARMERS;
        };
    }

    /** Work-area height: 8 for lumber sites, 4 otherwise. */
    private static int workAreaHeight(ProductionSubtype sub) {
        return sub == ProductionSubtype.LUMBER ? 8 : 4;
    }

    /** Every spawned area is pinned to the site's footprint, centered on the
     *  site's chest when its position is known. */
    private static void applyAreaGeometry(AbstractWorkAreaEntity a, Site site, int height) {
        int side = footprintSide(site.subtype);
        BlockPos chest = siteChestPos(site);
        if (chest != null) {
            a.setFacing(areaFacing(site));
            a.m_6034_(chest.m_123341_() + 0.5, site.anchor.m_123342_(),
                    chest.m_123343_() + 0.5);
            // With a known chest the area is the footprint minus four, centered on the chest: side
            // 11 gives 7.
            a.setWidthSize(side - 4);
            a.setDepthSize(side - 4);
        } else {
            // No chest known: a full-footprint rect over the site.
            int half = (side - 1) / 2;
            a.setFacing(Direction.SOUTH);
            // Without a chest the marker goes at the anchor shifted half east and half north (side
            // 11: +5, -5) and spans the full side.
            a.m_6034_(site.anchor.m_123341_() + half + 0.5, site.anchor.m_123342_(),
                    site.anchor.m_123343_() - half + 0.5);
            a.setWidthSize(side);
            a.setDepthSize(side);
        }
        a.setHeightSize(height);
        // The area caches its scanned contents; geometry changed, so force a rescan.
        a.area = null;
    }

    /**
     * Re-apply the geometry when the area's position, facing or size drifted
     * from what this site's chest implies.
     */
    private static void healAreaGeometry(AbstractWorkAreaEntity a, Site site, int height) {
        BlockPos chest = siteChestPos(site);
        // No geometry healing without a chest position; areas built without a chest keep their
        // full-footprint rectangle.
        if (chest == null) return;
        BlockPos p = a.m_20183_();
        // Expected size matches the chest-based branch of applyAreaGeometry; if it drifts, the
        // whole geometry is reapplied.
        int expected = footprintSide(site.subtype) - 4;
        if (p.m_123341_() != chest.m_123341_() || p.m_123343_() != chest.m_123343_()
                || a.getFacing() != areaFacing(site)
                || a.getWidthSize() != expected || a.getDepthSize() != expected) {
            applyAreaGeometry(a, site, height);
        }
    }

    private static AbstractWorkAreaEntity spawnWorkArea(ServerLevel level, Site site, VillageFaction faction) {
        // Miners get no work area; they dig via VRMinerShaftGoal.
        if (site.subtype == ProductionSubtype.MINE) return null;
        try {
            AbstractWorkAreaEntity built = switch (site.subtype) {
        case LUMBER -> {
            LumberArea la = (LumberArea) ModEntityTypes.LUMBERAREA.get().m_20615_(level);
            if (la == null) yield null;
            la.setReplant(true);
            la.setSaplingStack(new ItemStack(Items.f_42799_));
            la.setShearLeaves(false);
            la.setStripLogs(false);
            yield la;
        }
        case FARM -> {
            CropArea ca = (CropArea) ModEntityTypes.CROPAREA.get().m_20615_(level);
            if (ca == null) yield null;
            ca.setSeedStack(new ItemStack(Items.f_42404_));
            ca.updateType(); // derive the crop type from the seed item
            yield ca;
        }
        case COW -> {
            AnimalPenArea pa = (AnimalPenArea) ModEntityTypes.ANIMAL_PEN_AREA.get().m_20615_(level);
            if (pa == null) yield null;
            pa.setAnimalType(AnimalPenArea.AnimalTypes.COW);
            pa.setSpecial(true);
            pa.setBreed(true);
            pa.setSlaughter(true);
            // Pen limits are at least 2 animals regardless of config.
            pa.setMaxAnimals(Math.max(2, VRConfig.COMMON.COWS_PER_PEN.get()));
            yield pa;
        }
        default -> { // WOOL
            AnimalPenArea pa = (AnimalPenArea) ModEntityTypes.ANIMAL_PEN_AREA.get().m_20615_(level);
            if (pa == null) yield null;
            pa.setAnimalType(AnimalPenArea.AnimalTypes.SHEEP);
            pa.setSpecial(true);
            pa.setBreed(true);
            pa.setSlaughter(true);
            pa.setMaxAnimals(Math.max(2, VRConfig.COMMON.SHEEP_MAX_BEFORE_SLAUGHTER.get()));
            yield pa;
        }
    };
            if (built == null) return null;
            applyAreaGeometry(built, site, workAreaHeight(site.subtype));
            configureAreaOwnership(level, built, site, faction);
            level.m_7967_(built);
            return built;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static AbstractWorkAreaEntity spawnStorageArea(ServerLevel level, Site site, VillageFaction faction) {
        try {
            StorageArea sa = (StorageArea) ModEntityTypes.STORAGEAREA.get().m_20615_(level);
            if (sa == null) return null;
            applyAreaGeometry(sa, site, STORAGE_AREA_HEIGHT);
            sa.setStorageTypes(1 << storageType(site.subtype).getIndex());
            configureAreaOwnership(level, sa, site, faction);
            level.m_7967_(sa);
            return sa;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Make a spawned area village-owned: village owner, faction team + team access. */
    private static void configureAreaOwnership(ServerLevel level, AbstractWorkAreaEntity a, Site site, VillageFaction faction) {
        a.setPlayerUUID(VillageFactionManager.FAKE_OWNER);
        a.setPlayerName("Village");
        a.setTeamStringID(faction.id);
        a.setTeamAccess(true);
        VillageWorkAreas.mark(a);
    }

    // ───────────────────────── Work-area reuse ─────────────────────────

    private static Class<? extends AbstractWorkAreaEntity> workAreaClass(ProductionSubtype sub) {
        return switch (sub) {
            case LUMBER -> LumberArea.class;
            case MINE -> MiningArea.class;
            case FARM -> CropArea.class;
            default -> AnimalPenArea.class; // WOOL
        };
    }

    /** A live area entity by id, or null if unloaded/absent/removed. */
    private static AbstractWorkAreaEntity liveArea(ServerLevel level, UUID id) {
        if (id == null) return null;
        Entity e = level.m_8791_(id);
        return (e instanceof AbstractWorkAreaEntity a && !a.m_213877_()) ? a : null;
    }

    /**
     * Adopt a village {@code cls} area already near the site whose id was lost.
     * Gated by {@link VillageWorkAreas#isVillageArea} so a player's own area is
     * never adopted, and skips areas another site already tracks.
     */
    private static AbstractWorkAreaEntity adoptArea(ServerLevel level, Site site,
            Class<? extends AbstractWorkAreaEntity> cls) {
        // Adoption looks 16 blocks out horizontally and 40 vertically from the anchor.
        AABB box = new AABB(site.anchor).m_82377_(16, 40, 16);
        for (AbstractWorkAreaEntity a : level.m_45976_(cls, box)) {
            // Only village-marked areas not tracked by another site are adopted, so player areas
            // and neighbors' areas stay untouched.
            if (a.m_213877_() || !VillageWorkAreas.isVillageArea(a)) continue;
            if (isAreaOfAnotherSite(site, a.m_20148_())) continue;
            return a;
        }
        return null;
    }

    /** True if this area id is claimed by a DIFFERENT site's areaId/storageId. */
    private static boolean isAreaOfAnotherSite(Site self, UUID id) {
        for (Site s : SITES.values()) {
            if (s == self) continue;
            if (id.equals(s.areaId) || id.equals(s.storageId)) return true;
        }
        return false;
    }

    // ──────────────────────── Per-site footprint ────────────────────────

    private static final EnumMap<ProductionSubtype, Integer> FOOTPRINT_SIDE =
            new EnumMap<>(ProductionSubtype.class);

    /** The site's square side: the larger of the structure's width and depth,
     *  or 11 when the structure NBT is missing. Cached per subtype. */
    private static int footprintSide(ProductionSubtype sub) {
        Integer cached = FOOTPRINT_SIDE.get(sub);
        if (cached != null) return cached;
        CompoundTag nbt = ProductionStructures.nbt(sub.structureKey);
        // When the structure NBT is missing the side falls back to 11; the result is cached per
        // subtype, so a later load does not change it.
        int side = nbt == null ? 11 : Math.max(nbt.m_128451_("width"), nbt.m_128451_("depth"));
        FOOTPRINT_SIDE.put(sub, side);
        return side;
    }

    private static BlockPos siteChestPos(Site site) {
        // An undetected rotation (-1) is treated as 0.
        return siteChestPos(site, Math.max(site.rotationDeg, 0));
    }

    /** Chest offsets relative to the anchor, cached per (subtype, quarter-turn);
     *  NO_CHEST caches "no chest in the structure". */
    private static final HashMap<Integer, int[]> CHEST_REL = new HashMap<>();
    private static final int[] NO_CHEST = new int[0];
    private static final int MINER_DEPOSIT_MULTIPLIER = 8;
    private static final int ANIMAL_RECAPTURE_RADIUS = 32;
    private static final int ANIMAL_CULL_PER_TICK = 12;
    public static final String PEN_TAG_PREFIX = "vr_pen_";

    /** The site's chest in world coordinates at the given rotation, or null. */
    private static BlockPos siteChestPos(Site site, int deg) {
        // Key packs subtype and quarter-turn into one int: subtype ordinal 2 at 270° gives 2*4 + 3
        // = 11. The "& 3" folds 360 and any multiple back to 0..3, so keys never collide between
        // subtypes.
        int cacheKey = site.subtype.ordinal() * 4 + ((deg / 90) & 3);
        int[] rel = CHEST_REL.get(cacheKey);
        if (rel == null) {
            rel = computeChestRel(site.subtype, deg);
            CHEST_REL.put(cacheKey, rel);
        }
        // NO_CHEST is cached too, so a structure without a chest is looked up once and then always
        // yields null.
        return rel.length == 0 ? null : site.anchor.m_7918_(rel[0], rel[1], rel[2]);
    }

    /** The first chest of the structure's block list, rotated by {@code deg}
     *  and made relative to the anchor, or NO_CHEST. */
    private static int[] computeChestRel(ProductionSubtype sub, int deg) {
        CompoundTag nbt = ProductionStructures.nbt(sub.structureKey);
        if (nbt == null || !nbt.m_128425_("blocks", 9)) return NO_CHEST;
        int w = nbt.m_128451_("width");
        int d = nbt.m_128451_("depth");
        boolean swap = deg == 90 || deg == 270;
        int nw = swap ? d : w;
        int nd = swap ? w : d;
        // Origin sits at the footprint's east/north corner relative to the anchor: for an 11×7
        // footprint it is (5, 0, -3), so chest offsets come out centered on the anchor.
        BlockPos origin = new BlockPos((nw - 1) / 2, 0, -((nd - 1) / 2));
        ListTag blocks = nbt.m_128437_("blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.m_128728_(i);
            if (!"minecraft:chest".equals(b.m_128461_("block"))) continue;
            int x = b.m_128451_("x");
            int z = b.m_128451_("z");
            int rx, rz;
            switch (deg) {
                // Quarter-turn remap of the structure-local (x, z) inside a w×d box; at 90° and
                // 270° the box becomes d×w, which is why nw/nd are swapped above.
                case 90 -> { rx = d - 1 - z; rz = x; }
                case 180 -> { rx = w - 1 - x; rz = d - 1 - z; }
                case 270 -> { rx = z; rz = w - 1 - x; }
                default -> { rx = x; rz = z; }
            }
            // Walks south by rz and west by (nw - 1 - rx) from the origin, so rx = nw - 1 lands on
            // the origin column and rx = 0 on the far west edge.
            BlockPos p = origin.m_5484_(Direction.SOUTH, rz)
                    .m_5484_(Direction.WEST, nw - 1 - rx)
                    .m_6630_(b.m_128451_("y"));
            // Only the first chest in the block list counts; any later chest in the structure is
            // never used as the site chest.
            return new int[] { p.m_123341_(), p.m_123342_(), p.m_123343_() };
        }
        return NO_CHEST;
    }

    /** The facing matching {@link #siteChestPos}'s rotation, for area markers. */
    private static Direction areaFacing(Site site) {
        Direction f = Direction.EAST;
        int quarters = Math.max(site.rotationDeg, 0) / 90;
        // Each quarter-turn rotates the facing clockwise once from EAST: 180° gives WEST.
        for (int i = 0; i < quarters; i++) f = f.m_122427_();
        return f;
    }

    /**
     * Probe each candidate rotation's chest position for a chest block and
     * return the first hit; 0 when nothing is found.
     */
    private static int detectRotation(ServerLevel level, Site site) {
        for (int deg = 0; deg < 360; deg += 90) {
            BlockPos p = siteChestPos(site, deg);
            // The first rotation whose chest position holds a chest wins; with none found, 0 is
            // used.
            if (p != null && level.m_8055_(p).m_60713_(Blocks.f_50087_)) {
                return deg;
            }
        }
        return 0;
    }

    /** The chests of every site belonging to the village at {@code center}. */
    public static List<BlockPos> depositChestsOf(BlockPos center) {
        List<BlockPos> out = new ArrayList<>();
        if (center == null) return out;
        long key = VillageFaction.centerKey(center);
        for (Site s : SITES.values()) {
            if (s.center == null || VillageFaction.centerKey(s.center) != key) continue;
            BlockPos chest = siteChestPos(s);
            if (chest != null) out.add(chest);
        }
        return out;
    }

    // ───────────────────────── Per-site worker ─────────────────────────

    private static Class<? extends AbstractWorkerEntity> workerClass(ProductionSubtype sub) {
        return switch (sub) {
            case LUMBER -> LumberjackEntity.class;
            case MINE -> MinerEntity.class;
            case FARM -> FarmerEntity.class;
            case COW -> AnimalFarmerEntity.class;
            default -> AnimalFarmerEntity.class;   // WOOL
        };
    }

    /** The site's live production worker by id (alive, right class), else null. */
    private static AbstractWorkerEntity liveWorker(ServerLevel level, Site site) {
        if (site.workerId == null) return null;
        Entity e = level.m_8791_(site.workerId);
        // A worker of the wrong class under this id counts as absent, so a converted site adopts
        // or spawns a fresh one.
        return (e instanceof AbstractWorkerEntity w && w.m_6084_() && !w.m_213877_()
                && workerClass(site.subtype).isInstance(w)) ? w : null;
    }

    /**
     * Ensure the site has its worker: adopt a nearby village worker of this
     * site's class when the tracked one is gone, remove duplicates, and
     * otherwise spawn one — right away for a fresh site, after the respawn
     * delay after a death, never while the village is under attack.
     */
    private static void ensureWorker(ServerLevel level, Site site, VillageFaction faction) {
        AbstractWorkerEntity alive = liveWorker(level, site);
        List<AbstractWorkerEntity> nearby = findSiteWorkers(level, site, faction);
        if (alive == null && !nearby.isEmpty()) {
            AbstractWorkerEntity adopt = nearby.get(0);
            site.workerId = adopt.m_20148_();
            site.workerDeadSince = 0L;
            markDirty(level);
            alive = adopt;
        }
        // Duplicate cleanup: never let two workers of this site coexist.
        if (nearby.size() > 1) {
            // The tracked worker wins; when nothing is tracked the first nearby one is kept. After
            // the adoption above, workerId is set whenever any nearby worker exists.
            UUID keep = site.workerId != null ? site.workerId : nearby.get(0).m_20148_();
            for (AbstractWorkerEntity w : nearby) {
                if (!w.m_20148_().equals(keep)) w.m_146870_();
            }
        }

        if (alive != null) {
            if (site.workerDeadSince != 0L) { site.workerDeadSince = 0L; markDirty(level); }
            return;
        }
        long now = level.m_46467_();
        // Fresh site (never had a worker): spawn immediately.
        if (site.workerId == null && site.workerDeadSince == 0L) {
            if (underAttack(level, site, faction)) return;
            spawnWorkerFor(level, site, faction);
            return;
        }
        // First pass after losing the worker only records the time; the respawn delay is counted
        // from here.
        if (site.workerDeadSince == 0L) { site.workerDeadSince = now; markDirty(level); return; }
        if (now - site.workerDeadSince < VRConfig.COMMON.BUILDER_RESPAWN_TICKS.get()) return;
        if (underAttack(level, site, faction)) return;
        spawnWorkerFor(level, site, faction);
    }

    /** Workers of this site's class, owned by the village owner AND on this
     *  site's team, within 48 blocks, not tracked by another site. */
    private static List<AbstractWorkerEntity> findSiteWorkers(ServerLevel level, Site site,
                                                              VillageFaction faction) {
        AABB box = new AABB(site.anchor).m_82400_(ADOPT_SCAN_RADIUS);
        List<AbstractWorkerEntity> out = new ArrayList<>();
        for (AbstractWorkerEntity w : level.m_45976_(workerClass(site.subtype), box)) {
            if (w.m_213877_() || !w.m_6084_()) continue;
            // Only village-owned workers on this faction's team are candidates, so player workers
            // are never adopted.
            if (!VillageFactionManager.FAKE_OWNER.equals(w.getOwnerUUID())) continue;
            Team t = w.m_5647_();
            if (t == null || !faction.id.equals(t.m_5758_())) continue;
            // Never take a worker that a different site already tracks.
            if (isWorkerOfAnotherSite(site, w.m_20148_())) continue;
            out.add(w);
        }
        return out;
    }

    /** True if this worker id is already tracked by a DIFFERENT site's workerId. */
    private static boolean isWorkerOfAnotherSite(Site self, UUID workerId) {
        for (Site s : SITES.values()) {
            if (s == self) continue;
            if (workerId.equals(s.workerId)) return true;
        }
        return false;
    }

    /** True if this site's village is under attack (gates worker respawn). */
    private static boolean underAttack(ServerLevel level, Site site, VillageFaction faction) {
        BlockPos c = site.center != null ? site.center : site.anchor;
        return VillageUnderAttack.isUnderAttack(level, faction.id, c);
    }

    /** Spawn a production worker of the site's class near the anchor:
     *  village-owned, on the faction team, with its supplies. */
    private static void spawnWorkerFor(ServerLevel level, Site site, VillageFaction faction) {
        try {
            EntityType<? extends AbstractWorkerEntity> type;
            String name;
            switch (site.subtype) {
                case LUMBER -> { type = (EntityType) ModEntityTypes.LUMBERJACK.get(); name = "Village Lumberjack"; }
                case MINE -> { type = (EntityType) ModEntityTypes.MINER.get(); name = "Village Miner"; }
                case FARM -> { type = (EntityType) ModEntityTypes.FARMER.get(); name = "Village Farmer"; }
                case COW -> { type = (EntityType) ModEntityTypes.ANIMAL_FARMER.get(); name = "Village Rancher"; }
                default -> { type = (EntityType) ModEntityTypes.ANIMAL_FARMER.get(); name = "Village Shepherd"; }
            }

            AbstractWorkerEntity w = type.m_20615_(level);
            if (w == null) return;

            BlockPos spot = VRSpawn.deploySpotAround(level, site.anchor, WORKER_SPAWN_RADIUS,
                    level.f_46441_.m_188500_() * Math.PI * 2.0);
            w.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, 0.0F, 0.0F);
            ForgeEventFactory.onFinalizeSpawn(
                    w, level, level.m_6436_(spot), MobSpawnType.MOB_SUMMONED, null, null);

            w.setOwnerUUID(Optional.of(VillageFactionManager.FAKE_OWNER));
            w.setIsOwned(true);
            // Marks the worker persistent so it is not despawned.
            w.m_21530_();
            w.setFollowState(6);
            w.m_6593_(Component.m_237113_(name));

            PlayerTeam team = level.m_6188_().m_83489_(faction.id);
            if (team != null) level.m_6188_().m_6546_(w.m_6302_(), team);

            giveSupplies(w, site.subtype);
            level.m_7967_(w);
            site.workerId = w.m_20148_();
            site.workerDeadSince = 0L;
            markDirty(level);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Find-or-plant the miner's shaft goal at this site's anchor. Removes the
     * mod's {@link MinerWorkGoal} and every {@link VRMinerShaftGoal} that isn't
     * on this anchor (or is a duplicate), keeping exactly one.
     */
    private static void ensureShaftGoal(MinerEntity m, Site site) {
        VRMinerShaftGoal existing = null;
        List<Goal> toRemove = new ArrayList<>();
        for (WrappedGoal wrapped : m.f_21345_.m_148105_()) {
            Goal g = wrapped.m_26015_();
            if (g instanceof MinerWorkGoal) {
                toRemove.add(g);
            } else if (g instanceof VRMinerShaftGoal sg) {
                // Only the first shaft goal on this anchor is kept; later matches are removed as
                // duplicates.
                if (sg.anchor.equals(site.anchor) && existing == null) {
                    existing = sg;
                } else {
                    toRemove.add(g); // wrong anchor (or duplicate)
                }
            }
        }
        for (Goal g : toRemove) {
            m.f_21345_.m_25363_(g);
        }
        if (existing == null) {
            existing = new VRMinerShaftGoal(m, site.anchor);
            // The shaft goal is added at priority 0, ahead of the worker's other goals.
            m.f_21345_.m_25352_(0, existing);
        }
        site.shaftGoal = existing;
    }

    /**
     * Steer the worker's deposits to this site's storage area while the site's
     * chest has a free slot. A deposit goal heading for another area is reset
     * to SELECT_STORAGE, unless it has already reached OPEN_CHEST.
     */
    private static void pinDepositTarget(ServerLevel level, Site site, AbstractWorkerEntity w) {
        if (site.storageId == null) return;
        // Without a usable chest (missing or full) the pin is released.
        BlockPos chest = siteChestPos(site);
        boolean chestUsable = false;
        if (chest != null && level.m_7702_(chest) instanceof Container c) {
            for (int i = 0; i < c.m_6643_(); i++) {
                if (c.m_8020_(i).m_41619_()) { chestUsable = true; break; }
            }
        }
        if (!chestUsable) {
            // The pin is released only if it still points at this site, so a storage choice made
            // elsewhere is not cleared.
            if (site.storageId.equals(w.lastStorage)) w.lastStorage = null;
            return;
        }

        w.lastStorage = site.storageId;
        for (WrappedGoal wrapped : w.f_21345_.m_148105_()) {
            if (!(wrapped.m_26015_() instanceof DepositItemsToStorage d)) continue;
            // Keep only this site's area in the goal's storage list.
            d.storageAreaStack.removeIf(a -> a == null || !site.storageId.equals(a.m_20148_()));
            boolean wrongTarget = d.storageArea != null
                    && !site.storageId.equals(d.storageArea.m_20148_());
            // A goal at OPEN_CHEST or later is left alone, so an in-progress deposit at another
            // chest is not cut off mid-transfer.
            boolean beforeChestOpen = d.state != null
                    && d.state.ordinal() < DepositItemsToStorage.State.OPEN_CHEST.ordinal();
            if (wrongTarget && beforeChestOpen) {
                d.setState(DepositItemsToStorage.State.SELECT_STORAGE);
            }
            // Only the first deposit goal found is adjusted.
            return;
        }
    }

    /**
     * Set the mod's {@code forcedDeposit} flag once the worker has farmed the
     * configured threshold. Miners are armed at threshold × 8 items from the
     * shaft goal, or when no storage slot is free; the counter resets on the
     * pass after an armed deposit.
     */
    private static void forceDepositIfNeeded(AbstractWorkerEntity w, Site site) {
        int threshold = VRConfig.COMMON.WORKER_DEPOSIT_THRESHOLD.get();
        if (site.subtype == ProductionSubtype.MINE) {
            VRMinerShaftGoal g = site.shaftGoal;
            if (g == null) return;
            if (w.forcedDeposit) return;               // a deposit is already pending
            // depositArmed set on an earlier pass plus forcedDeposit now cleared means that
            // deposit finished, so the farm counter restarts from zero.
            if (g.depositArmed) {                      // previous forced deposit done; reset
                g.depositArmed = false;
                g.farmedCount = 0;
            }
            // Miners deposit at threshold × 8 items (threshold 16 gives 128), or earlier as soon
            // as no storage slot past the six equipment slots is free.
            if (g.farmedCount >= threshold * MINER_DEPOSIT_MULTIPLIER || !hasFreeStorageSlot(w)) {
                w.forcedDeposit = true;
                g.depositArmed = true;
            }
        } else {
            if (w.forcedDeposit) return;
            if (w.farmedItems < threshold) return;
            w.forcedDeposit = true;
        }
    }

    /** Any free storage slot beyond the equipment slots (indices 6+)? */
    private static boolean hasFreeStorageSlot(AbstractWorkerEntity w) {
        SimpleContainer inv = w.getInventory();
        // Slots 0-5 are equipment; only slot 6 onward counts as storage.
        for (int i = 6; i < inv.m_6643_(); i++) {
            if (inv.m_8020_(i).m_41619_()) return true;
        }
        return false;
    }

    /** Hand a new production worker its tools and starting stock. */
    private static void giveSupplies(AbstractWorkerEntity w, ProductionSubtype sub) {
        switch (sub) {
            case LUMBER -> {
                addToStorage(w.getInventory(), new ItemStack(Items.f_42386_));
                addToStorage(w.getInventory(), new ItemStack(Items.f_42799_, 8));
            }
            case MINE -> {
                addToStorage(w.getInventory(), new ItemStack(Items.f_42385_));
                addToStorage(w.getInventory(), new ItemStack(Items.f_42000_, 16));
            }
            case FARM -> {
                addToStorage(w.getInventory(), new ItemStack(Items.f_42387_));
                addToStorage(w.getInventory(), new ItemStack(Items.f_42404_, 16));
                addToStorage(w.getInventory(), new ItemStack(Items.f_42447_));
            }
            case COW -> {
                addToStorage(w.getInventory(), new ItemStack(Items.f_42386_));
                addToStorage(w.getInventory(), new ItemStack(Items.f_42405_, 16));
                addToStorage(w.getInventory(), new ItemStack(Items.f_42446_));
            }
            default -> { // WOOL
                addToStorage(w.getInventory(), new ItemStack(Items.f_42574_));
                addToStorage(w.getInventory(), new ItemStack(Items.f_42405_, 16));
                addToStorage(w.getInventory(), new ItemStack(Items.f_42386_));
            }
        }
    }

    /**
     * Rest the worker once the faction's stock of the site's resource family
     * reaches the cap, and resume once it drops to 90% of the cap or below.
     * Sites without a family never rest.
     */
    private static void updateCapRest(ServerLevel level, Site site, VillageFaction faction,
                                      AbstractWorkerEntity worker) {
        ResourceFamily fam = site.subtype.family;
        if (fam == null) {
            site.restingAtCap = false;
            VillageWorkerRest.setResting(worker.m_20148_(), false);
            return;
        }
        int cap = VillageMaterialStock.capFor(level, faction);
        int cur = VillageMaterialStock.get(faction, fam);
        // Hysteresis: with cap 200 the worker rests at 200 and keeps resting until stock is 180 or
        // less, so it does not flip every tick around the cap.
        boolean rest = site.restingAtCap
                ? cur > (int) (cap * 0.9)
                : cur >= cap;
        site.restingAtCap = rest;
        VillageWorkerRest.setResting(worker.m_20148_(), rest);
    }

    /**
     * Slaughter overrides cap rest: while the live herd exceeds
     * {@code maxAnimals}, the worker keeps working so the herd gets culled.
     */
    private static void overrideRestForSlaughter(AbstractWorkerEntity worker, Site site,
                                                 int liveAnimals, int maxAnimals) {
        if (worker == null || !site.restingAtCap) return;
        if (liveAnimals <= maxAnimals) return;
        site.restingAtCap = false;
        VillageWorkerRest.setResting(worker.m_20148_(), false);
    }

    /**
     * Keep the production worker supplied: clear its needed-items list, refill
     * hunger below 80, and restock any missing tool or stock item.
     */
    private static void topUpWorker(AbstractWorkerEntity w, Site site) {
        try { w.neededItems.clear(); } catch (Throwable e) { /* best-effort */ }
        try {
            if (w.getHunger() < 80.0F) w.setHunger(100.0F);
        } catch (Throwable e) { /* best-effort */ }

        SimpleContainer inv = w.getInventory();
        switch (site.subtype) {
            case LUMBER -> {
                if (countItem(inv, Items.f_42386_) == 0) addToStorage(inv, new ItemStack(Items.f_42386_));
                if (countItem(inv, Items.f_42799_) == 0) addToStorage(inv, new ItemStack(Items.f_42799_, 8));
            }
            case MINE -> {
                if (countItem(inv, Items.f_42385_) == 0) addToStorage(inv, new ItemStack(Items.f_42385_));
                if (countItem(inv, Items.f_42000_) == 0) addToStorage(inv, new ItemStack(Items.f_42000_, 16));
                if (countItem(inv, Items.f_41963_) == 0) addToStorage(inv, new ItemStack(Items.f_41963_, 16));
            }
            case FARM -> {
                if (countItem(inv, Items.f_42387_) == 0) addToStorage(inv, new ItemStack(Items.f_42387_));
                if (countItem(inv, Items.f_42404_) == 0) addToStorage(inv, new ItemStack(Items.f_42404_, 16));
                if (countItem(inv, Items.f_42447_) == 0) addToStorage(inv, new ItemStack(Items.f_42447_));
            }
            case COW -> {
                if (countItem(inv, Items.f_42386_) == 0) addToStorage(inv, new ItemStack(Items.f_42386_));
                if (countItem(inv, Items.f_42405_) == 0) addToStorage(inv, new ItemStack(Items.f_42405_, 16));
                // A cow site whose bucket is already filled with milk gets no new empty bucket.
                if (countItem(inv, Items.f_42446_) == 0 && countItem(inv, Items.f_42455_) == 0) {
                    addToStorage(inv, new ItemStack(Items.f_42446_));
                }
            }
            default -> { // WOOL
                if (countItem(inv, Items.f_42574_) == 0) addToStorage(inv, new ItemStack(Items.f_42574_));
                if (countItem(inv, Items.f_42405_) == 0) addToStorage(inv, new ItemStack(Items.f_42405_, 16));
                if (countItem(inv, Items.f_42386_) == 0) addToStorage(inv, new ItemStack(Items.f_42386_));
            }
        }
    }

    private static int countItem(SimpleContainer inv, Item item) {
        int n = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_150930_(item)) n += s.m_41613_();
        }
        return n;
    }

    /** Merge a stack into the first empty/compatible STORAGE slot (indices 6+). */
    static void addToStorage(SimpleContainer inv, ItemStack stack) {
        for (int i = 6; i < inv.m_6643_() && !stack.m_41619_(); i++) {
            ItemStack cur = inv.m_8020_(i);
            if (cur.m_41619_()) {
                inv.m_6836_(i, stack.m_41777_());
                // The whole stack fits in an empty slot; zeroing it ends the loop.
                stack.m_41764_(0);
            } else if (ItemStack.m_150942_(cur, stack)) {
                // Merges up to the slot's max stack size; any remainder moves on to later slots.
                // Whatever is left after the last slot is lost.
                int can = Math.min(cur.m_41741_() - cur.m_41613_(), stack.m_41613_());
                if (can > 0) { cur.m_41769_(can); stack.m_41774_(can); }
            }
        }
    }

    /**
     * Teleport the worker back to the site if it is more than 64 blocks away,
     * or if it hasn't moved for the configured stuck time while more than 8
     * blocks from the anchor.
     */
    private static void watchdog(ServerLevel level, Site site, AbstractWorkerEntity w, long now) {
        // Evacuating workers are expected to be far away and still.
        if (WorkerCombatEvacuation.isEvacuating(w.m_20148_())) {
            // Clearing watchInit makes the stuck timer start fresh once the pause ends, so time
            // spent paused never counts as stuck.
            site.watchInit = false;
            return;
        }
        // A worker delivering bread is not lost.
        if (FarmerBreadDelivery.isDelivering(w.m_20148_())) {
            site.watchInit = false;
            return;
        }
        // A miner below the anchor is in its shaft: only pull it back when it
        // is more than 64 blocks away horizontally.
        boolean minerUnderground = site.subtype == ProductionSubtype.MINE
                && w.m_20186_() < site.anchor.m_123342_() - 1;
        if (minerUnderground) {
            double hdx = w.m_20185_() - (site.anchor.m_123341_() + 0.5);
            double hdz = w.m_20189_() - (site.anchor.m_123343_() + 0.5);
            if (hdx * hdx + hdz * hdz > 4096.0) teleportToSite(level, site, w);
            site.watchInit = false;
            return;
        }
        double distSqr = w.m_20183_().m_123331_(site.anchor);
        if (distSqr > 64.0 * 64.0) {
            teleportToSite(level, site, w);
            return;
        }
        // A worker resting at cap is meant to stand still.
        if (site.restingAtCap) { site.watchInit = false; return; }
        double x = w.m_20185_(), z = w.m_20189_();
        if (!site.watchInit) { site.watchInit = true; site.lastWorkerX = x; site.lastWorkerZ = z; site.lastMoveTick = now; return; }
        double dx = x - site.lastWorkerX, dz = z - site.lastWorkerZ;
        // Movement over 0.5 blocks (0.25 squared) since the last sample resets the stuck timer.
        if (dx * dx + dz * dz > 0.25) { site.lastWorkerX = x; site.lastWorkerZ = z; site.lastMoveTick = now; return; }
        if (now - site.lastMoveTick >= VRConfig.COMMON.WORKER_STUCK_TICKS.get()
                && distSqr > 8.0 * 8.0) {
            teleportToSite(level, site, w);
            // Restarting the timer after a teleport gives the worker a full stuck interval before
            // the next one.
            site.lastMoveTick = now;
        }
    }

    /** Hard-teleport the worker to a spot near the site anchor. */
    private static void teleportToSite(ServerLevel level, Site site, AbstractWorkerEntity w) {
        BlockPos spot = VRSpawn.deploySpotAround(level, site.anchor, WORKER_SPAWN_RADIUS,
                level.f_46441_.m_188500_() * Math.PI * 2.0);
        VRTeleport.hardTeleport(level, w, spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5);
    }

    // ───────────────────────── Per-site animal penning ─────────────────────────

    /** True if the entity carries any pen tag. */
    public static boolean isPennedAnimal(Entity e) {
        if (e == null) return false;
        for (String t : e.m_19880_()) {
            if (t.startsWith(PEN_TAG_PREFIX)) return true;
        }
        return false;
    }

    private static String penTag(Site site) {
        // The tag encodes the anchor coordinates, so each pen's animals are distinct even for the
        // same animal type.
        return PEN_TAG_PREFIX + site.anchor.m_123341_() + "_" + site.anchor.m_123342_() + "_" + site.anchor.m_123343_();
    }

    /**
     * Pen upkeep: tag animals inside the pen, cull above the hard cap, bring
     * tagged strays back into the pen, and spawn new animals up to
     * {@code want}. Returns the live count in the pen plus those spawned.
     */
    private static <T extends Animal> int ensureAnimals(ServerLevel level, Site site, Class<T> animalClass,
                                                        EntityType<T> entityType, int want) {
        int side = footprintSide(site.subtype);
        // Pen half-width is one less than the footprint's half: side 11 gives 4, leaving a block
        // of margin inside the structure walls; never below 1.
        int half = Math.max(1, (side - 1) / 2 - 1);
        AABB pen = new AABB(site.anchor).m_82377_(half, 3.0, half);
        String tag = penTag(site);

        List<T> inside = level.m_6443_(animalClass, pen, e -> e.m_6084_() && !e.m_213877_());
        for (T a : inside) {
            if (!a.m_19880_().contains(tag)) a.m_20049_(tag);
        }

        // The hard cap is never below want, so the pen is never culled below its target size.
        int hardCap = Math.max(want, VRConfig.COMMON.ANIMAL_HARD_CAP.get());
        if (inside.size() > hardCap) {
            // Babies sort first (false < true), so adults are culled before babies.
            inside.sort((first, second) -> Boolean.compare(first.m_6162_(), second.m_6162_()));
            // At most 12 animals are killed per pass; a larger excess is trimmed over several
            // passes.
            int toKill = Math.min(inside.size() - hardCap, ANIMAL_CULL_PER_TICK);
            for (T victim : inside) {
                if (toKill <= 0) break;
                if (victim.m_6084_() && !victim.m_213877_()) {
                    // A baby is aged to adult before being killed.
                    if (victim.m_6162_()) victim.m_146762_(0);
                    victim.m_6074_();
                    toKill--;
                }
            }
        }

        // Tagged animals that left the pen are moved back inside.
        AABB search = pen.m_82377_(ANIMAL_RECAPTURE_RADIUS, 16.0, ANIMAL_RECAPTURE_RADIUS);
        for (T a : level.m_6443_(animalClass, search,
                e -> e.m_6084_() && !e.m_213877_() && e.m_19880_().contains(tag))) {
            // Only tagged animals outside the pen are moved; this covers 32 extra blocks
            // horizontally and 16 vertically around it.
            if (pen.m_82390_(a.m_20182_())) continue;
            double ox = site.anchor.m_123341_() + 0.5 + (level.f_46441_.m_188500_() * 2.0 - 1.0) * (half - 0.5);
            double oz = site.anchor.m_123343_() + 0.5 + (level.f_46441_.m_188500_() * 2.0 - 1.0) * (half - 0.5);
            a.m_6021_(ox, site.anchor.m_123342_() + 1, oz);
            // Stopping navigation keeps a returned animal from walking straight back out.
            a.m_21573_().m_26573_();
        }

        // Recount after culling and recapture so spawning fills only the real shortfall up to
        // want.
        int live = level.m_6443_(animalClass, pen, e -> e.m_6084_() && !e.m_213877_()).size();
        int baseline = live;
        for (int i = live; i < want; i++) {
            try {
                T animal = entityType.m_20615_(level);
                if (animal == null) break;
                double ox = site.anchor.m_123341_() + 0.5 + (level.f_46441_.m_188500_() * 2.0 - 1.0) * (half - 0.5);
                double oz = site.anchor.m_123343_() + 0.5 + (level.f_46441_.m_188500_() * 2.0 - 1.0) * (half - 0.5);
                animal.m_7678_(ox, site.anchor.m_123342_() + 1, oz, level.f_46441_.m_188501_() * 360.0F, 0.0F);
                animal.m_6518_(level, level.m_6436_(site.anchor), MobSpawnType.MOB_SUMMONED, null, null);
                animal.m_21530_();
                animal.m_20049_(tag);
                level.m_7967_(animal);
                baseline++;
            } catch (Throwable ignored) {
                break;
            }
        }
        // The count includes animals spawned this pass even if a later spawn failed; spawning
        // stops at the first failure.
        return baseline;
    }

    /** True if {@code pos} lies within any site's footprint (one block of
     *  margin around it, from one below the anchor to six above). */
    public static boolean isInsideProductionFootprint(BlockPos pos) {
        for (Site s : SITES.values()) {
            if (s.anchor == null || s.subtype == null) continue;
            // One block of margin beyond the footprint's half: side 11 covers anchor ±6.
            int half = (footprintSide(s.subtype) - 1) / 2 + 1;
            if (Math.abs(pos.m_123341_() - s.anchor.m_123341_()) <= half
                    && Math.abs(pos.m_123343_() - s.anchor.m_123343_()) <= half
                    && pos.m_123342_() >= s.anchor.m_123342_() - 1
                    && pos.m_123342_() <= s.anchor.m_123342_() + 6) {
                return true;
            }
        }
        return false;
    }

    // ───────────────────────── Chest conversion ─────────────────────────

    /**
     * Drain every container in the site's footprint into the faction's stock.
     * Ores and counted items go to the equipment stock, items outside any
     * family are removed, and family items go to the material stock up to the
     * cap — moved into the village's physical chests when physical stock is
     * enabled.
     */
    private static void convertChests(ServerLevel level, Site site, VillageFaction faction) {
        boolean physical = VillagePhysicalStock.enabled();
        VillagePhysicalStock.ChestScan targets = null;
        if (physical && site.center != null) {
            targets = VillagePhysicalStock.chestsOf(level, site.center);
        }
        int cap = VillageMaterialStock.capFor(level, faction);
        int side = footprintSide(site.subtype);
        int half = (side - 1) / 2;
        int floorY = site.anchor.m_123342_();
        // The scan runs from -half to half, the footprint itself (anchor ± half), so a side of 11
        // scans 11×11 columns.
        for (int dx = -half; dx <= half; dx++) {
            for (int dz = -half; dz <= half; dz++) {
                for (int dy = 0; dy <= 3; dy++) {
                    // setY pins the probe to floorY + dy; with the anchor as floor this equals
                    // anchor.y + dy, covering the four layers from the floor up.
                    BlockPos p = site.anchor.m_7918_(dx, dy, dz).m_175288_(floorY + dy);
                    BlockEntity be = level.m_7702_(p);
                    if (!(be instanceof Container chest)) continue;
                    boolean changed = false;
                    for (int i = 0; i < chest.m_6643_(); i++) {
                        ItemStack s = chest.m_8020_(i);
                        if (s.m_41619_()) continue;
                        ProductionYields.Value v = ProductionYields.classify(s);
                        if (v.kind == ProductionYields.Kind.ORE) {
                            String id = ProductionYields.itemId(s);
                            if (id != null) {
                                VillageEquipmentStock.add(level, faction, id, s.m_41613_());
                            }
                            chest.m_6836_(i, ItemStack.f_41583_);
                            changed = true;
                        } else if (v.kind == ProductionYields.Kind.COUNT) {
                            VillageEquipmentStock.add(level, faction, v.counterKey,
                                    s.m_41613_() * v.unitsPerItem);
                            chest.m_6836_(i, ItemStack.f_41583_);
                            changed = true;
                        } else if (v.kind != ProductionYields.Kind.FAMILY) {
                            chest.m_6836_(i, ItemStack.f_41583_);
                            changed = true;
                        } else if (physical && targets != null && targets.productionFallback) {
                            if (!targets.designatedChests.isEmpty()) {
                                int moved = VillagePhysicalStock.moveIntoNoLedger(targets.designatedChests,
                                        chest, s.m_41720_(), s.m_41613_());
                                if (moved > 0) {
                                    s.m_41774_(moved);
                                    if (s.m_41619_()) chest.m_6836_(i, ItemStack.f_41583_);
                                    changed = true;
                                }
                            }
                        } else {
                            int cur = VillageMaterialStock.get(faction, v.family);
                            // At or over the cap, family items are left in the site chest rather
                            // than converted; they are retried on the next conversion pass.
                            if (cur >= cap) continue;
                            if (physical && targets != null && !targets.chests.isEmpty()) {
                                int maxItems = Math.min(s.m_41613_(),
                                        Math.max(0, cap - cur) / Math.max(1, v.unitsPerItem));
                                if (maxItems > 0) {
                                    int moved = VillagePhysicalStock.insertItems(level, faction,
                                            targets.chests, s.m_41720_(), maxItems);
                                    if (moved > 0) {
                                        VillageMaterialStock.addPhysical(level, faction, v.family,
                                                moved * v.unitsPerItem);
                                        s.m_41774_(moved);
                                        if (s.m_41619_()) chest.m_6836_(i, ItemStack.f_41583_);
                                        changed = true;
                                    }
                                }
                            } else {
                                // The non-physical path adds the whole stack's units and empties
                                // the slot even if that overshoots the cap; only the earlier cur
                                // >= cap check limits it.
                                VillageMaterialStock.add(level, faction, v.family,
                                        ProductionYields.unitsOf(s));
                                chest.m_6836_(i, ItemStack.f_41583_);
                                changed = true;
                            }
                        }
                    }
                    // setChanged is called only when a slot was altered, so untouched containers
                    // are not flagged for saving.
                    if (changed) be.m_6596_();
                }
            }
        }
    }

    private static void markDirty(ServerLevel level) {
        VillageProductionSaveData.get(level).m_77762_();
    }
}
