package com.example.villagerecruits.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data of the climbable ladders; it has nothing to save or sweep yet. */
public class ClimbLadderData extends SavedData {
    private static final String DATA_NAME = "village_climb_ladders";

    public static ClimbLadderData get(ServerLevel level) {
        // Any saved tag is ignored; every load gives an empty instance.
        return level.m_8895_().m_164861_(tag -> new ClimbLadderData(), ClimbLadderData::new, DATA_NAME);
    }

    /**
     * Does nothing; calling it every tick changes nothing.
     */
    public void sweep(ServerLevel level) {}

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        return tag;
    }
}
