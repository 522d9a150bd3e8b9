/*
 * Gives tests a running server. start loads the mods, sets every common config value back to its
 * default, clears the registered factions, and starts a server on a world folder, which is a new
 * temporary one unless a path is given. faction creates a scoreboard team and registers a faction
 * with that id and center. tick steps the server a given number of times.
 */
package com.example.villagerecruits;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.server.StandInLauncher;

/** Starts the mod as the launcher does, on a fresh world with the default config. */
public final class TestWorld {
    private TestWorld() {}

    public static MinecraftServer start() {
        try {
            // Passing the same path to start twice lets a test stop a world and load it back from
            // disk.
            return start(Files.createTempDirectory("vr-world"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static MinecraftServer start(Path world) {
        StandInLauncher.loadMods();
        // A test may change config values, for example enabling physical stock, so every start
        // puts all of them back to their defaults first.
        VRConfig.COMMON_SPEC.getValues().forEach(TestWorld::resetValue);
        VillageFactionManager.clear();
        return StandInLauncher.startServer(world);
    }

    private static <T> void resetValue(ForgeConfigSpec.ConfigValue<T> v) {
        v.set(v.getDefault());
    }

    /** A faction with its scoreboard team, owning the village at {@code center}. */
    public static VillageFaction faction(ServerLevel level, String id, BlockPos center) {
        // The team is created under the faction id before the faction itself is registered.
        level.m_6188_().m_83492_(id);
        VillageFaction f = new VillageFaction(id, center);
        VillageFactionManager.register(f);
        return f;
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}
