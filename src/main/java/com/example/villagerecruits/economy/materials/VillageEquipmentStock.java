package com.example.villagerecruits.economy.materials;

import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.faction.VillageFaction;

import net.minecraft.server.level.ServerLevel;

/** The faction's equipment stock: counts per key (an item id or a counter key), saved with the faction. */
public final class VillageEquipmentStock {
    private VillageEquipmentStock() {}

    public static void add(ServerLevel level, VillageFaction faction, String key, int count) {
        // A new key starts at count; a negative count lowers it, with no floor at zero.
        faction.equipmentStock.merge(key, count, Integer::sum);
        // The faction data is fetched through the overworld, so any level may be passed.
        VillageFactionSaveData.get(level).m_77762_();
    }
}
