/*
 * Checks what world load and unload do with the mod's saved data. The first test captures standard
 * output during start, expects a load message for each of the three vanilla dimensions, and reads
 * the overworld data storage's private cache to find four named save data entries. The second test
 * saves two factions with extra centers and stocks, restarts on the same folder and compares them.
 * The third test registers a production site and a city plan and expects stopping the server to
 * empty both.
 */
package com.example.villagerecruits.events;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestWorld;
import com.example.villagerecruits.economy.materials.*;
import com.example.villagerecruits.faction.*;
import com.example.villagerecruits.structures.cityplan.*;
import com.example.villagerecruits.structures.production.*;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;
import org.junit.jupiter.api.Test;

class WorldEventsTest {
    @Test
    void loadReadsTheSaveDataOfEachDimension() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Output is redirected only around start, with autoflush on, so every message printed
        // while the worlds load lands in buf before the original stream is restored.
        System.setOut(new PrintStream(buf, true));
        MinecraftServer server = TestWorld.start();
        System.setOut(out);
        for (String dim : new String[] {"overworld", "the_nether", "the_end"}) {
            // The message text is matched literally, so rewording that log line breaks this test.
            assertTrue(buf.toString().contains("CARICATO per il mondo: minecraft:" + dim), dim);
        }
        // The cache field is private in DimensionDataStorage, so it is read through reflection
        // with access forced open.
        Field cache = DimensionDataStorage.class.getDeclaredField("cache");
        cache.setAccessible(true);
        Map<?, ?> saved = (Map<?, ?>) cache.get(server.m_129783_().m_8895_());
        for (String name : new String[] {"village_factions", "village_storage_chests", "village_builders", "village_city_plans"}) {
            assertTrue(saved.containsKey(name), name);
        }
        server.stop();
    }

    @Test
    void factionsWithCentersAndStocksComeBackFromTheWorldFolder() throws Exception {
        Path world = Files.createTempDirectory("vr-world");
        MinecraftServer server = TestWorld.start(world);
        ServerLevel level = server.m_129783_();
        VillageFaction f = TestWorld.faction(level, "f", new BlockPos(-5, -60, 7));
        f.additionalCenters.add(new BlockPos(100, 64, -300));
        // A second faction at the origin lets the test check that all factions come back, in the
        // order f then g.
        TestWorld.faction(level, "g", BlockPos.f_121853_);
        VillageMaterialStock.add(level, f, ResourceFamily.STONE, 12);
        VillageEquipmentStock.add(level, f, "minecraft:coal", 3);
        // Stopping saves to the folder. TestWorld.start clears the registered factions before
        // starting again, so back can only come from the saved data.
        server.stop();
        server = TestWorld.start(world);
        VillageFaction back = VillageFactionManager.getFaction("f");
        assertEquals(f.center, back.center);
        assertEquals(f.additionalCenters, back.additionalCenters);
        assertEquals(f.materialStock, back.materialStock);
        assertEquals(f.equipmentStock, back.equipmentStock);
        assertEquals(List.of("f", "g"), VillageFactionManager.getAllFactions().stream().map(v -> v.id).toList());
        server.stop();
    }

    @Test
    void unloadLeavesTheNextWorldClean() {
        MinecraftServer server = TestWorld.start();
        BlockPos c = BlockPos.f_121853_;
        VillageProductionManager.registerSite(server.m_129783_(), "a", c, c.m_7918_(20, 0, 0), ProductionSubtype.LUMBER);
        CityPlanManager.put(new CityPlan("a", c));
        server.stop();
        // Both registries are static, so anything one world left in them would show up in the next
        // world.
        assertTrue(VillageProductionManager.SITES.isEmpty() && CityPlanManager.getAll().isEmpty());
    }
}
