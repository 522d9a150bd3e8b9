package com.example.villagerecruits.events;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestWorld;
import com.example.villagerecruits.structures.cityplan.*;
import com.example.villagerecruits.structures.production.*;
import java.io.*;
import java.lang.reflect.Field;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.DimensionDataStorage;
import org.junit.jupiter.api.Test;

class WorldEventsTest {
    @Test
    void loadReadsTheSaveDataOfEachDimension() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        MinecraftServer server = TestWorld.start();
        System.setOut(out);
        for (String dim : new String[] {"overworld", "the_nether", "the_end"}) {
            assertTrue(buf.toString().contains("CARICATO per il mondo: minecraft:" + dim), dim);
        }
        Field cache = DimensionDataStorage.class.getDeclaredField("cache");
        cache.setAccessible(true);
        Map<?, ?> saved = (Map<?, ?>) cache.get(server.m_129783_().m_8895_());
        for (String name : new String[] {"village_factions", "village_storage_chests", "village_builders", "village_city_plans"}) {
            assertTrue(saved.containsKey(name), name);
        }
        server.stop();
    }

    @Test
    void unloadLeavesTheNextWorldClean() {
        MinecraftServer server = TestWorld.start();
        BlockPos c = BlockPos.f_121853_;
        VillageProductionManager.registerSite(server.m_129783_(), "a", c, c.m_7918_(20, 0, 0), ProductionSubtype.LUMBER);
        CityPlanManager.put(new CityPlan("a", c));
        server.stop();
        assertTrue(VillageProductionManager.SITES.isEmpty() && CityPlanManager.getAll().isEmpty());
    }
}
