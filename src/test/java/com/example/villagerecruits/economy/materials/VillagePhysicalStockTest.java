/*
 * Sets up two factions 300 blocks apart, each with a lumber site and a site chest: faction a's
 * holds oak logs and faction b's holds cobblestone. With physical stock on, the test expects the
 * production tick to empty both site chests. The logs should go to a's village chest, with a's
 * wood ledger at 40 (10 logs at 4 units each). The cobblestone should go to b's designated chest,
 * leaving b's stone ledger at 0. The test then removes logs and adds a wool chest, and expects the
 * stock tick to recount the ledger from the chests.
 */
package com.example.villagerecruits.economy.materials;

import static com.example.villagerecruits.structures.production.ChestConversionTest.chest;
import static com.example.villagerecruits.structures.production.ChestConversionTest.count;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.villagerecruits.TestWorld;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.PlayerStorageChestSaveData;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.structures.production.ProductionSubtype;
import com.example.villagerecruits.structures.production.VillageProductionManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class VillagePhysicalStockTest {
    @Test
    void familyItemsGoToVillageChestsOrDesignatedChestsAndTickRecountsTheLedger() {
        MinecraftServer server = TestWorld.start();
        VRConfig.COMMON.PHYSICAL_STOCK_ENABLED.set(true);
        ServerLevel level = server.m_129783_();
        BlockPos a = new BlockPos(0, -60, 0), b = new BlockPos(300, -60, 0);
        VillageFaction fa = TestWorld.faction(level, "a", a), fb = TestWorld.faction(level, "b", b);
        Container village = chest(level, a.m_7918_(3, 1, -8));
        Container designated = chest(level, b.m_7918_(20, 0, 0));
        PlayerStorageChestSaveData.get(level).designate("b", b.m_7918_(20, 0, 0));
        VillageProductionManager.registerSite(level, "a", a, a.m_7918_(40, 0, 0), ProductionSubtype.LUMBER);
        VillageProductionManager.registerSite(level, "b", b, b.m_7918_(40, 0, 0), ProductionSubtype.LUMBER);
        Container siteA = chest(level, a.m_7918_(36, 0, -4), "oak_log", 10);
        Container siteB = chest(level, b.m_7918_(36, 0, -4), "cobblestone", 5);
        TestWorld.tick(server, 200);
        VillageProductionManager.tick(level);
        assertEquals(0, count(siteA) + count(siteB));
        assertEquals(10, count(village));
        assertEquals(40, VillageMaterialStock.get(fa, ResourceFamily.WOOD));
        assertEquals(5, count(designated));
        assertEquals(0, VillageMaterialStock.get(fb, ResourceFamily.STONE));

        // Removing 4 of the 10 logs leaves 6, so the recount must give 6 × 4 = 24 wood.
        village.m_8020_(0).m_41774_(4);
        // A second chest elsewhere in village a holds 2 wool, so the recount has to find chests
        // beyond the first one; wool is worth 1 unit each.
        chest(level, a.m_7918_(-8, -1, 8), "white_wool", 2);
        VillagePhysicalStock.tick(level);
        assertEquals(24, VillageMaterialStock.get(fa, ResourceFamily.WOOD));
        assertEquals(2, VillageMaterialStock.get(fa, ResourceFamily.WOOL));

        TestWorld.tick(server, 195); // the designated chest is broken after the rescan at 390, before the conversion at 410
        level.m_7731_(b.m_7918_(20, 0, 0), Blocks.f_50016_.m_49966_(), 3);
        // The site chest is refilled after the designated chest is gone, and the test expects all
        // 5 cobblestone to stay in it after the next conversion.
        siteB = chest(level, b.m_7918_(36, 0, -4), "cobblestone", 5);
        TestWorld.tick(server, 20);
        assertEquals(5, count(siteB));
        server.stop();
    }
}
