/*
 * Builds the mod's COMMON Forge config spec, with its switches and bounded integers grouped into
 * named sections. Other code reads each value through VRConfig.COMMON and its get method. The
 * static fields depend on their order: the builder must exist before Common defines its values on
 * it, and the spec must be built only after that, from what the builder then holds.
 */
package com.example.villagerecruits.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** COMMON configuration of the mod. */
public final class VRConfig {
    private VRConfig() {}

    /**
     * Static fields initialise top to bottom, so moving COMMON_SPEC above COMMON would build the
     * spec before any value had been defined.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final Common COMMON = new Common(BUILDER);
    public static final ForgeConfigSpec COMMON_SPEC = BUILDER.build();

    public static final class Common {
        public final ForgeConfigSpec.BooleanValue GATE_OPENING_ENABLED;
        public final ForgeConfigSpec.BooleanValue DOOR_CLEAR_ENABLED;
        public final ForgeConfigSpec.IntValue DOOR_CLEAR_COLUMNS_PER_PASS;
        public final ForgeConfigSpec.IntValue DOOR_CLEAR_DEPTH;
        public final ForgeConfigSpec.IntValue TRADE_EVAL_INTERVAL_TICKS;
        public final ForgeConfigSpec.IntValue REBELLION_EVAL_INTERVAL;
        public final ForgeConfigSpec.IntValue PHYSICAL_SYNC_INTERVAL_TICKS;
        public final ForgeConfigSpec.BooleanValue PHYSICAL_STOCK_ENABLED;
        public final ForgeConfigSpec.IntValue MATERIAL_STOCK_CAP;
        public final ForgeConfigSpec.IntValue POPULATION_CAP;
        public final ForgeConfigSpec.IntValue SHEEP_PER_PEN;
        public final ForgeConfigSpec.IntValue SHEEP_MAX_BEFORE_SLAUGHTER;
        public final ForgeConfigSpec.IntValue COWS_PER_PEN;
        public final ForgeConfigSpec.IntValue ANIMAL_HARD_CAP;
        public final ForgeConfigSpec.IntValue CONVERSION_INTERVAL_TICKS;
        public final ForgeConfigSpec.IntValue BUILDER_RESPAWN_TICKS;
        public final ForgeConfigSpec.IntValue WORKER_DEPOSIT_THRESHOLD;
        public final ForgeConfigSpec.IntValue WORKER_STUCK_TICKS;
        public final ForgeConfigSpec.BooleanValue PROFILER_ENABLED;

        Common(ForgeConfigSpec.Builder b) {
            // Every pop().push() pair below closes one section and opens the next: recruits,
            // doorways, diplomacy, economy, production, debug. A missing pop would nest the
            // following keys inside the previous section.
            b.push("recruits");
            GATE_OPENING_ENABLED = b.comment("Recruits open fence gates and wooden doors on their path.")
                    .define("gate-opening-enabled", true);
            b.pop().push("doorways");
            DOOR_CLEAR_ENABLED = b.comment("Clear road debris in front of village doors and gates.")
                    .define("door-clear-enabled", true);
            // Both bounds are inclusive: from 1 to 4096 columns, 64 by default.
            DOOR_CLEAR_COLUMNS_PER_PASS = b.defineInRange("door-clear-columns-per-pass", 64, 1, 4096);
            // From 1 to 16 blocks, 3 by default.
            DOOR_CLEAR_DEPTH = b.defineInRange("door-clear-depth", 3, 1, 16);
            b.pop().push("diplomacy");
            // Compared with an offset of 450 (trade) and 300 (rebellion), so they must stay above it.
            TRADE_EVAL_INTERVAL_TICKS = b.defineInRange("trade-eval-interval-ticks", 2400, 451, Integer.MAX_VALUE);
            REBELLION_EVAL_INTERVAL = b.defineInRange("rebellion-eval-interval", 1200, 301, Integer.MAX_VALUE);
            b.pop().push("economy");
            // The lower bound of 1 keeps this interval from being zero.
            PHYSICAL_SYNC_INTERVAL_TICKS = b.defineInRange("physical-sync-interval-ticks", 200, 1, Integer.MAX_VALUE);
            PHYSICAL_STOCK_ENABLED = b.comment("Keep the village's materials as items in its chests.")
                    .define("physical-stock-enabled", false);
            // Zero is allowed for this cap.
            MATERIAL_STOCK_CAP = b.defineInRange("material-stock-cap", 200, 0, Integer.MAX_VALUE);
            // From 0 to 1024 households, 8 by default; PopulationCap returns this value.
            POPULATION_CAP = b.defineInRange("population-cap", 8, 0, 1024);
            b.pop().push("production");
            // The production limits are per pen: 4 sheep and 6 cows by default, each up to 64. The
            // sheep ceiling before slaughter defaults to 8.
            SHEEP_PER_PEN = b.defineInRange("sheep-per-pen", 4, 0, 64);
            SHEEP_MAX_BEFORE_SLAUGHTER = b.defineInRange("sheep-max-before-slaughter", 8, 0, 64);
            COWS_PER_PEN = b.defineInRange("cows-per-pen", 6, 0, 64);
            // From 0 to 256 animals, 16 by default.
            ANIMAL_HARD_CAP = b.defineInRange("animal-hard-cap", 16, 0, 256);
            CONVERSION_INTERVAL_TICKS = b.defineInRange("conversion-interval-ticks", 200, 1, Integer.MAX_VALUE);
            // Unlike the other tick settings here, this one may be 0.
            BUILDER_RESPAWN_TICKS = b.defineInRange("builder-respawn-ticks", 1200, 0, Integer.MAX_VALUE);
            // From 1 to 4096, 16 by default.
            WORKER_DEPOSIT_THRESHOLD = b.defineInRange("worker-deposit-threshold", 16, 1, 4096);
            WORKER_STUCK_TICKS = b.defineInRange("worker-stuck-ticks", 600, 1, Integer.MAX_VALUE);
            b.pop().push("debug");
            PROFILER_ENABLED = b.comment("Time each system of the world tick and log the averages once a minute.")
                    .define("profiler-enabled", false);
            // Closes the debug section, so the builder has no open section when COMMON_SPEC is
            // built.
            b.pop();
        }
    }
}
