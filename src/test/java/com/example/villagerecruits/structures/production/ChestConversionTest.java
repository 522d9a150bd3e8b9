/*
 * Tests how items in chests at a lumber production site drain into the village's material stock.
 * chest fills a new chest from item and count pairs, and count totals a container. The tests check
 * when conversion happens, how each kind of item is booked, the cap that keeps logs in place, and
 * which nearby chests count as part of the site.
 */
package com.example.villagerecruits.structures.production;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.villagerecruits.TestWorld;
import com.example.villagerecruits.economy.materials.ResourceFamily;
import com.example.villagerecruits.economy.materials.VillageMaterialStock;
import com.example.villagerecruits.faction.VillageFaction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

public class ChestConversionTest {
    /**
     * The site anchor lies 40 blocks east of the village center.
     */
    static final BlockPos CENTER = new BlockPos(0, -60, 0), ANCHOR = new BlockPos(40, -60, 0);

    /**
     * idCounts alternates item path and count, and pair i goes to slot i / 2; for example
     * "oak_log", 10 puts 10 minecraft:oak_log in slot 0.
     */
    public static Container chest(ServerLevel level, BlockPos pos, Object... idCounts) {
        level.m_7731_(pos, Blocks.f_50087_.m_49966_(), 3);
        Container c = (Container) level.m_7702_(pos);
        for (int i = 0; i < idCounts.length; i += 2) {
            c.m_6836_(i / 2, new ItemStack(ForgeRegistries.ITEMS.getValue(
                    new ResourceLocation("minecraft:" + idCounts[i])), (Integer) idCounts[i + 1]));
        }
        return c;
    }

    public static int count(Container c) {
        int n = 0;
        for (int i = 0; i < c.m_6643_(); i++) n += c.m_8020_(i).m_41613_();
        return n;
    }

    @Test
    void siteChestDrainsIntoStockOnTheConversionTick() {
        MinecraftServer server = TestWorld.start();
        ServerLevel level = server.m_129783_();
        VillageFaction f = TestWorld.faction(level, "f", CENTER);
        VillageProductionManager.registerSite(level, "f", CENTER, ANCHOR, ProductionSubtype.LUMBER);
        Container site = chest(level, ANCHOR.m_7918_(-4, 0, -4), "oak_log", 10);
        TestWorld.tick(server, 200);
        assertEquals(0, VillageMaterialStock.get(f, ResourceFamily.WOOD));
        TestWorld.tick(server, 20);
        // Nothing converts in the first 200 ticks; after 20 more, the 10 logs have become 40 wood,
        // 4 per log, and the chest is empty.
        assertEquals(40, VillageMaterialStock.get(f, ResourceFamily.WOOD));
        assertEquals(0, count(site));
        server.stop();
    }

    @Test
    void conversionRulesAndFootprint() {
        MinecraftServer server = TestWorld.start();
        ServerLevel level = server.m_129783_();
        VillageFaction f = TestWorld.faction(level, "f", CENTER);
        VillageProductionManager.registerSite(level, "f", CENTER, ANCHOR, ProductionSubtype.LUMBER);
        // Starting at 200 wood reaches the cap, so the logs below are expected to stay in the
        // chest.
        VillageMaterialStock.add(level, f, ResourceFamily.WOOD, 200);
        Container site = chest(level, ANCHOR.m_7918_(-4, 0, -4), "oak_log", 3, "cobblestone", 64,
                "white_wool", 5, "raw_iron", 2, "wheat", 7, "dirt", 9);
        Container corner = chest(level, ANCHOR.m_7918_(5, 0, 5), "stone", 6);
        Container east = chest(level, ANCHOR.m_7918_(6, 0, 0), "dirt", 1);
        Container south = chest(level, ANCHOR.m_7918_(0, 0, 6), "dirt", 1);
        TestWorld.tick(server, 200);
        // Called directly after the ticks so conversion runs once more before the checks.
        VillageProductionManager.tick(level);
        // The 3 logs are all that is left: the cobblestone, wool, raw iron, wheat and dirt were
        // all taken out.
        assertEquals(3, count(site), "logs stay at the cap");
        assertEquals(200, VillageMaterialStock.get(f, ResourceFamily.WOOD));
        // 70 is the 64 cobblestone from the site chest plus the 6 stone from the corner chest.
        assertEquals(70, VillageMaterialStock.get(f, ResourceFamily.STONE));
        assertEquals(5, VillageMaterialStock.get(f, ResourceFamily.WOOL));
        // Raw iron is booked under its full id while wheat is booked as "wheat".
        assertEquals(2, f.equipmentStock.get("minecraft:raw_iron"));
        assertEquals(7, f.equipmentStock.get("wheat"));
        // The chest at +5,+5 lies inside the footprint and is emptied; the chests 6 blocks out on
        // either axis are not.
        assertEquals(0, count(corner));
        assertEquals(1, count(east));
        assertEquals(1, count(south));
        server.stop();
    }
}
