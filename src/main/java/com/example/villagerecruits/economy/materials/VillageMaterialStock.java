package com.example.villagerecruits.economy.materials;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.faction.VillageFaction;

import net.minecraft.server.level.ServerLevel;

/** The faction's material ledger: units per {@link ResourceFamily}, saved with the faction. */
public final class VillageMaterialStock {
    private VillageMaterialStock() {}

    public static int capFor(ServerLevel level, VillageFaction faction) {
        // The config value, the same for every faction and level.
        return VRConfig.COMMON.MATERIAL_STOCK_CAP.get();
    }

    public static int get(VillageFaction faction, ResourceFamily family) {
        // A family that was never stocked reads as 0.
        return faction.materialStock.getOrDefault(family, 0);
    }

    public static void add(ServerLevel level, VillageFaction faction, ResourceFamily family, int units) {
        // Negative units subtract; nothing here clamps the ledger to capFor or to zero.
        faction.materialStock.merge(family, units, Integer::sum);
        VillageFactionSaveData.get(level).m_77762_();
    }

    /** Units that now lie in the village chests; the same ledger as {@link #add}. */
    public static void addPhysical(ServerLevel level, VillageFaction faction, ResourceFamily family, int units) {
        add(level, faction, family, units);
    }
}
