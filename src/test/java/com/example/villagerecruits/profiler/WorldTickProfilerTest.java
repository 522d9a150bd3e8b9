/*
 * Turns the profiler on, runs 1199 server ticks, and compares how many times each system ran with
 * its expected count. runs reads index 1 of a name's stats as the run count, and gives 0 for a
 * name never recorded.
 */
package com.example.villagerecruits.profiler;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestWorld;
import com.example.villagerecruits.config.VRConfig;
import java.util.Map;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.Test;

/** WorldTickEvents' dispatch, seen through the profiler. */
class WorldTickProfilerTest {
    static long runs(String name) {
        long[] s = VRProfiler.STATS.get(name);
        return s == null ? 0 : s[1];
    }

    @Test
    void serverEndTickRunsOverworldSystemsOnTheirCadence() {
        MinecraftServer server = TestWorld.start();
        VRConfig.COMMON.PROFILER_ENABLED.set(true);
        VRProfiler.STATS.clear();
        TestWorld.tick(server, 1199);
        // VillageChunkLoader and the total run on every one of the 1199 ticks; the other systems
        // show their fewer runs, and diplomacy has not run at all yet.
        Map.of("VillageChunkLoader", 1199, "_ADDON_TICK_TOTAL", 1199, "VillageAutoDiplomacy", 0,
                "VillageAutoAttack", 1, "VillageAutoTrade", 1, "VillageAutoTroopMovement", 1,
                "VillageRebellionManager", 1, "DoorwayClearance", 12, "VillagePhysicalStock", 24,
                "VillageProductionManager", 60).forEach((name, n) -> assertEquals((long) n, runs(name), name));
        // A tick end for a client-side level is posted directly, and the chunk loader count must
        // stay at 1199, so client levels never run the systems.
        Level client = new Level(Level.f_46428_, true, new Scoreboard()) {};
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, client));
        assertEquals(1199, runs("VillageChunkLoader"));
        TestWorld.tick(server, 1);
        // On the 1200th tick, the chunk loader's count reads 1 instead of 1200. The stats are
        // expected to start over on that tick, the same tick on which diplomacy runs for the first
        // time.
        assertEquals(1, runs("VillageChunkLoader"));
        assertEquals(1, runs("VillageAutoDiplomacy"));
        server.stop();
    }
}
