/*
 * Tests production-site upkeep: registering a site places its work area, storage and worker, and
 * later upkeep ticks put moved areas back and replace a dead worker only after a delay and only in
 * peace. Upkeep also adopts marked stray areas and workers, rests workers around a stock
 * threshold, recalls lost or stuck workers, and drives farm bread delivery and animal pens, and
 * the query helpers answer from the registered sites. Each test gets a fresh server, level and
 * faction f from the instance fields, and the server is stopped after each test.
 */
package com.example.villagerecruits.structures.production;

import static com.example.villagerecruits.structures.production.ProductionSubtype.*;
import static com.example.villagerecruits.structures.production.VillageProductionManager.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestWorld;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.economy.materials.*;
import com.example.villagerecruits.events.WorkerCombatEvacuation;
import com.example.villagerecruits.faction.*;
import com.example.villagerecruits.util.VillageWorkAreas;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.workers.entities.*;
import com.talhanation.workers.entities.ai.MinerWorkGoal;
import com.talhanation.workers.entities.workarea.*;
import com.talhanation.workers.init.ModEntityTypes;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SiteUpkeepTest {
    /**
     * C is the village center; A and M are site anchors 30 blocks east and west of it.
     */
    static final BlockPos C = new BlockPos(0, -60, 0), A = new BlockPos(30, -60, 0), M = new BlockPos(-30, -60, 0);
    final MinecraftServer server = TestWorld.start();
    final ServerLevel level = server.m_129783_();
    final VillageFaction f = TestWorld.faction(level, "f", C);

    @AfterEach
    void stop() { server.stop(); }

    /**
     * Registers the site and returns it from SITES, which is keyed by anchor.
     */
    Site site(BlockPos a, ProductionSubtype t) {
        registerSite(level, "f", C, a, t);
        return SITES.get(a);
    }

    AbstractWorkerEntity worker(Site s) { return (AbstractWorkerEntity) level.m_8791_(s.workerId); }

    <T extends Entity> T spawn(T e, BlockPos p) {
        e.m_6034_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5);
        level.m_7967_(e);
        return e;
    }

    /**
     * Spawns an anonymous recruit on team "enemy" at 20,20; the tests use its presence to put the
     * village under attack.
     */
    AbstractRecruitEntity enemy() {
        AbstractRecruitEntity r = spawn(new AbstractRecruitEntity(null, level) {}, new BlockPos(20, -60, 20));
        level.m_6188_().m_6546_(r.m_6302_(), level.m_6188_().m_83492_("enemy"));
        return r;
    }

    /**
     * Only slots 6 to 17 are counted.
     */
    int count(AbstractWorkerEntity w, Item item) {
        int n = 0;
        for (int i = 6; i < 18; i++) if (w.getInventory().m_8020_(i).m_150930_(item)) n += w.getInventory().m_8020_(i).m_41613_();
        return n;
    }

    @Test
    void tickPlacesStaffsHealsAndDigs() {
        // The site's rotation is asserted to be 90 below, which places its chest at +4,-4.
        BlockPos chest = A.m_7918_(4, 0, -4); // where a 90° farm keeps its chest
        level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
        Site farm = site(A, FARM), mine = site(M, MINE), forge = site(new BlockPos(0, -60, 40), FORGE);
        MiningArea stale = spawn(new MiningArea(null, level), M);
        VillageWorkAreas.mark(stale);
        TestWorld.tick(server, 20);

        assertEquals(90, farm.rotationDeg);
        assertInstanceOf(CropArea.class, level.m_8791_(farm.areaId));
        assertEquals(Set.of(StorageArea.StorageType.FARMERS), ((StorageArea) level.m_8791_(farm.storageId)).getStorageTypes());
        for (UUID id : List.of(farm.areaId, farm.storageId)) {
            AbstractWorkAreaEntity a = (AbstractWorkAreaEntity) level.m_8791_(id);
            assertEquals(VillageFactionManager.FAKE_OWNER, a.getPlayerUUID());
            assertEquals("f", a.getTeamStringID());
            assertEquals(7, a.getWidthSize());
            // Area and storage are both aligned with the chest's z.
            assertEquals(chest.m_123343_(), a.m_20183_().m_123343_());
        }
        assertEquals("f", worker(farm).m_5647_().m_5758_());
        assertEquals(1, count(worker(farm), Items.f_42387_)); // a farmer's hoe
        // After the area is moved far away, one more second of ticks brings it back to the chest's
        // x.
        level.m_8791_(farm.areaId).m_6034_(100, -60, 100);
        TestWorld.tick(server, 20);
        assertEquals(chest.m_123341_(), level.m_8791_(farm.areaId).m_20183_().m_123341_());

        // A mine gets no work area, and the marked stale MiningArea is removed.
        assertNull(mine.areaId);
        assertTrue(stale.m_213877_());
        MinerEntity miner = (MinerEntity) worker(mine);
        // Among shaft and work goals, only the site's own shaftGoal is registered on the miner.
        assertEquals(List.of(mine.shaftGoal), miner.f_21345_.m_148105_().stream().map(WrappedGoal::m_26015_)
                .filter(g -> g instanceof VRMinerShaftGoal || g instanceof MinerWorkGoal).toList());
        // The superflat ground: grass, two dirt, then bedrock; a torch in a notch at the first step.
        assertEquals(Blocks.f_50155_, level.m_8055_(M.m_6630_(-3)).m_60734_());
        assertEquals(Blocks.f_50752_, level.m_8055_(M.m_6630_(-4)).m_60734_());
        assertEquals(Blocks.f_50081_, level.m_8055_(M.m_6630_(-1).m_121945_(Direction.SOUTH)).m_60734_());
        assertEquals(4, mine.shaftGoal.farmedCount);
        assertEquals(13, count(miner, Items.f_41963_));
        // A second shaft goal can start normally but not while forcedDeposit is set, while the
        // miner rests, or after the evacuation tick with an enemy present.
        VRMinerShaftGoal other = new VRMinerShaftGoal(miner, C);
        assertTrue(other.m_8036_());
        miner.forcedDeposit = true;
        assertFalse(other.m_8036_());
        miner.forcedDeposit = false;
        VillageWorkerRest.setResting(miner.m_20148_(), true);
        assertFalse(other.m_8036_());
        VillageWorkerRest.setResting(miner.m_20148_(), false);
        enemy();
        WorkerCombatEvacuation.tick(level);
        assertFalse(other.m_8036_());
        // The forge site has no worker.
        assertNull(forge.workerId);
    }

    @Test
    void deadWorkerWaitsForDelayAndPeaceThenLostLinksAreAdopted() {
        // With a 100-tick delay, the death is seen at tick 10, so a replacement cannot come before
        // tick 110.
        VRConfig.COMMON.BUILDER_RESPAWN_TICKS.set(100);
        Site s = site(A, LUMBER);
        tick(level);
        AbstractWorkerEntity first = worker(s);
        first.m_6074_();
        TestWorld.tick(server, 80); // death noted at 10, still waiting at 70
        assertEquals(first.m_20148_(), s.workerId);
        AbstractRecruitEntity r = enemy();
        TestWorld.tick(server, 60); // delay over at 110, but under attack
        assertEquals(first.m_20148_(), s.workerId);
        // Once the enemy is gone, a new living worker appears within 20 ticks.
        r.m_146870_();
        TestWorld.tick(server, 20);
        assertTrue(worker(s).m_6084_());

        worker(s).m_146870_();
        level.m_8791_(s.areaId).m_146870_();
        // Only village is marked, so upkeep adopts it as the site's area and leaves players in
        // place.
        LumberArea players = spawn(new LumberArea(null, level), A), village = spawn(new LumberArea(null, level), A);
        VillageWorkAreas.mark(village);
        s.areaId = null;
        EntityType<LumberjackEntity> type = ModEntityTypes.LUMBERJACK.get();
        List<AbstractWorkerEntity> spares = List.of(type.m_20615_(level), type.m_20615_(level));
        // Both spares are owned by FAKE_OWNER and on team f: the first is adopted as the worker
        // and the second is removed.
        for (AbstractWorkerEntity w : spares) {
            w.setOwnerUUID(Optional.of(VillageFactionManager.FAKE_OWNER));
            level.m_6188_().m_6546_(w.m_6302_(), level.m_6188_().m_83489_("f"));
            spawn(w, A);
        }
        tick(level);
        assertEquals(village.m_20148_(), s.areaId);
        assertEquals(spares.get(0).m_20148_(), s.workerId);
        assertTrue(spares.get(1).m_213877_());
        assertFalse(players.m_213877_());
    }

    @Test
    void workerRestsDepositsIsPinnedAndBroughtBack() {
        BlockPos chest = A.m_7918_(-4, 0, -4);
        level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
        Site s = site(A, LUMBER);
        tick(level);
        AbstractWorkerEntity w = worker(s);
        assertEquals(s.storageId, w.lastStorage);
        // The worker rests at 200 and still at 181, and resumes with a forced deposit only once
        // wood is down to 180.
        f.materialStock.put(ResourceFamily.WOOD, 200);
        w.farmedItems = 16;
        tick(level);
        assertTrue(VillageWorkerRest.isResting(w.m_20148_()));
        assertFalse(w.forcedDeposit);
        f.materialStock.put(ResourceFamily.WOOD, 181);
        tick(level);
        assertTrue(VillageWorkerRest.isResting(w.m_20148_()));
        f.materialStock.put(ResourceFamily.WOOD, 180);
        tick(level);
        assertFalse(VillageWorkerRest.isResting(w.m_20148_()));
        assertTrue(w.forcedDeposit);
        Container c = (Container) level.m_7702_(chest);
        // Filling every slot of the chest leaves no room, after which lastStorage is cleared.
        for (int i = 0; i < c.m_6643_(); i++) c.m_6836_(i, new ItemStack(Items.f_42386_));
        tick(level);
        assertNull(w.lastStorage);

        AbstractRecruitEntity r = enemy();
        WorkerCombatEvacuation.tick(level);
        w.m_6034_(A.m_123341_() + 100, -60, 0);
        tick(level);
        // While evacuating, a worker 100 blocks away is not pulled back.
        assertTrue(w.m_20185_() > A.m_123341_() + 90); // evacuating: left alone
        r.m_146870_();
        TestWorld.tick(server, 20); // lost: more than 64 blocks away
        // After the enemy is removed, a worker more than 64 blocks away is brought back near A.
        assertTrue(w.m_20183_().m_123331_(A) < 25);
        VRConfig.COMMON.WORKER_STUCK_TICKS.set(40);
        w.m_6034_(A.m_123341_() + 10, -60, 0);
        // With a 40-tick stuck threshold, a worker left 10 blocks out for 60 ticks is also moved
        // back.
        TestWorld.tick(server, 60); // stuck 10 blocks out
        assertTrue(w.m_20183_().m_123331_(A) < 25);
    }

    @Test
    void farmerBakesAndDeliversBreadOrGivesUpAfterAMinute() {
        Site s = site(A, FARM);
        tick(level);
        AbstractWorkerEntity w = worker(s);
        w.getInventory().m_6836_(17, new ItemStack(Items.f_42405_, 7));
        w.m_6034_(A.m_123341_() + 100, -60, 0);
        tick(level);
        // 7 of the item in slot 17 become 2 baked ones, and later 3 become 1, so each takes three.
        assertEquals(2, count(w, Items.f_42406_));
        assertTrue(FarmerBreadDelivery.isDelivering(w.m_20148_()));
        assertEquals(C, w.m_21573_().getTargetPos());
        // While delivering, the farmer heads for C, and being far away does not get it recalled.
        assertTrue(w.m_20185_() > A.m_123341_() + 90); // a delivering farmer is not lost
        w.m_6034_(1, -60, 1);
        tick(level);
        // Standing next to C, the farmer hands its 2 over to equipmentStock and stops delivering.
        assertEquals(2, f.equipmentStock.get("minecraft:bread"));
        assertFalse(FarmerBreadDelivery.isDelivering(w.m_20148_()));

        w.getInventory().m_6836_(17, new ItemStack(Items.f_42405_, 3));
        w.m_6034_(A.m_123341_() + 100, -60, 0);
        tick(level);
        // 1220 ticks is just over a minute at 20 ticks per second: the delivery is dropped, the
        // item stays in the inventory and the stock is unchanged.
        TestWorld.tick(server, 1220);
        assertFalse(FarmerBreadDelivery.isDelivering(w.m_20148_()));
        assertEquals(1, count(w, Items.f_42406_));
        assertEquals(2, f.equipmentStock.get("minecraft:bread"));
    }

    @Test
    void pensAreFilledCulledAndStraysReturn() {
        site(A, WOOL);
        site(M, COW);
        tick(level);
        // The pen is the box around A grown by 4, 3 and 4.
        AABB pen = new AABB(A).m_82377_(4, 3, 4);
        // A WOOL site is filled to 4 sheep and a COW site to 3 cows.
        assertEquals(4, level.m_45976_(Sheep.class, pen).size());
        assertEquals(3, level.m_45976_(Cow.class, new AABB(M).m_82377_(4, 3, 4)).size());
        for (int i = 0; i < 20; i++) spawn(new Sheep(EntityType.f_20520_, level), A);
        tick(level);
        List<Sheep> sheep = level.m_45976_(Sheep.class, pen);
        // With 20 extra sheep (24 in all), the next tick culls the pen to 16.
        assertEquals(16, sheep.size());
        assertTrue(isPennedAnimal(sheep.get(0)));
        sheep.get(0).m_6034_(A.m_123341_() + 20, -60, 0);
        tick(level);
        // A penned sheep moved 20 blocks away is put back inside the pen.
        assertTrue(pen.m_82390_(sheep.get(0).m_20182_()));
    }

    @Test
    void queriesAnswerFromTheSites() {
        TestWorld.faction(level, "g", new BlockPos(0, -60, 200));
        Site here = site(A, LUMBER);
        registerSite(level, "f", new BlockPos(0, -60, 100), M, MINE);
        tick(level);
        // Only sites centered near the given point move to g: the lumber site at C moves, while
        // the mine centered at z 100 stays with f.
        transferSitesNearCenter(level, "f", "g", C.m_7918_(5, 0, 5));
        assertEquals(List.of(here), sitesOf("g"));
        assertEquals("g", worker(here).m_5647_().m_5758_());
        assertTrue(hasSiteOfSubtype("f", MINE));
        assertFalse(hasSiteOfSubtype("f", LUMBER));
        assertEquals(List.of(A.m_7918_(-4, 0, -4)), depositChestsOf(C));
        // The footprint reaches 6 blocks out from the anchor, so +6 is inside and +7 on x is
        // outside.
        assertTrue(isInsideProductionFootprint(A.m_7918_(6, 6, -6)));
        BlockPos far = new BlockPos(0, -60, 300); // a new site keeps the rotation it is given: 270° puts the chest here
        registerSite(level, "f", far, far.m_7918_(30, 0, 0), FARM, 270);
        // With rotation 270 the chest sits at anchor -4,+4, which is far +26,+4.
        assertEquals(List.of(far.m_7918_(26, 0, 4)), depositChestsOf(far));
        assertFalse(isInsideProductionFootprint(A.m_7918_(7, 0, 0)));

        assertEquals(MINE, ProductionSubtype.parse(" mine "));
        assertNull(ProductionSubtype.parse("quarry"));
        // pick maps 0.29 to LUMBER and 1.0 to FORGE.
        assertEquals(LUMBER, pick(0.29));
        assertEquals(FORGE, pick(1.0));
        assertEquals(FORGE, forStructureKey("vr_production:forge"));
        // forStructureKey is case-sensitive, so the upper-case key gives null.
        assertNull(forStructureKey("VR_PRODUCTION:FORGE"));
    }
}
