package com.example.villagerecruits.profiler;

import com.example.villagerecruits.config.VRConfig;
import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;

/** Times the systems of the world tick by name, when profiler-enabled is on. */
public final class VRProfiler {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** Game ticks between two reports (one minute). */
    private static final long REPORT_TICKS = 1200L;
    /** Per name: total nanoseconds and number of samples. */
    static final Map<String, long[]> STATS = new TreeMap<>();

    private VRProfiler() {}

    public static boolean isEnabled() {
        return VRConfig.COMMON.PROFILER_ENABLED.get();
    }

    public static void time(String name, Runnable task) {
        // The setting is read on every call, so toggling it applies from the next call.
        if (!isEnabled()) {
            task.run();
            return;
        }
        long t0 = System.nanoTime();
        // A task that throws skips record, so failed runs are never timed.
        task.run();
        record(name, System.nanoTime() - t0);
    }

    public static void record(String name, long nanos) {
        long[] s = STATS.computeIfAbsent(name, n -> new long[2]);
        s[0] += nanos;
        s[1]++;
    }

    /** Once a minute of game time, logs each name's average and starts anew. */
    public static void noteTick(long gameTime) {
        if (gameTime % REPORT_TICKS != 0L || STATS.isEmpty()) return;
        // Each entry has at least one sample; e.g. 2,500,000 ns over 2 runs logs 1250 us,
        // truncated.
        STATS.forEach((name, s) -> LOGGER.info("[VRProfiler] {}: {} us avg over {} runs",
                name, s[0] / s[1] / 1000L, s[1]));
        STATS.clear();
    }
}
