package com.example.villagerecruits.economy.materials;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.faction.VillageFaction;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;

/** SKELETON: the village's materials kept as items in its chests. */
public final class VillagePhysicalStock {
    private VillagePhysicalStock() {}

    public static final class ChestScan {
        public final List<BlockPos> chests = new ArrayList<>();
        public final List<BlockPos> designatedChests = new ArrayList<>();
        public boolean productionFallback;
    }

    public static boolean enabled() {
        return VRConfig.COMMON.PHYSICAL_STOCK_ENABLED.get();
    }

    public static ChestScan chestsOf(ServerLevel level, BlockPos center) {
        return new ChestScan();
    }

    public static int insertItems(ServerLevel level, VillageFaction faction, List<BlockPos> chests, Item item, int max) {
        return 0;
    }

    public static int moveIntoNoLedger(List<BlockPos> designated, Container source, Item item, int count) {
        return 0;
    }

    public static void tick(ServerLevel level) {}

    public static void reset() {}
}
