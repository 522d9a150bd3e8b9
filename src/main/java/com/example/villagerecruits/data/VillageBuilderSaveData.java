package com.example.villagerecruits.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data of the village builders; it has nothing to save yet. */
public class VillageBuilderSaveData extends SavedData {
    private static final String DATA_NAME = "village_builders";

    public static VillageBuilderSaveData get(ServerLevel level) {
        // Any saved tag is ignored and save writes nothing, so every load gives a fresh empty
        // instance.
        return level.m_8895_().m_164861_(tag -> new VillageBuilderSaveData(), VillageBuilderSaveData::new, DATA_NAME);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        return tag;
    }
}
