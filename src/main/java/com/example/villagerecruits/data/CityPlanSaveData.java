package com.example.villagerecruits.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** SKELETON: persistence of the city plans. */
public class CityPlanSaveData extends SavedData {
    private static final String DATA_NAME = "village_city_plans";

    public static CityPlanSaveData get(ServerLevel level) {
        return level.m_8895_().m_164861_(CityPlanSaveData::load, CityPlanSaveData::new, DATA_NAME);
    }

    public static CityPlanSaveData load(CompoundTag tag) {
        return new CityPlanSaveData();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        return tag;
    }
}
