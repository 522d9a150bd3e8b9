package com.example.villagerecruits.faction;

import com.example.villagerecruits.economy.materials.ResourceFamily;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;

/** A village-owning faction: its id, its village centers and its stocks. */
public class VillageFaction {
    public final String id;
    public BlockPos center;
    /**
     * Not final: the list may be replaced whole; it starts empty.
     */
    public List<BlockPos> additionalCenters = new ArrayList<>();
    /** Material units per family. */
    public final Map<ResourceFamily, Integer> materialStock = new EnumMap<>(ResourceFamily.class);
    /** Equipment counts per key (an item id or a counter key). */
    public final Map<String, Integer> equipmentStock = new LinkedHashMap<>();

    public VillageFaction(String id, BlockPos center) {
        this.id = id;
        this.center = center;
    }

    /** The key of a village center: its packed position. */
    public static long centerKey(BlockPos pos) {
        // Equal coordinates give equal keys, whichever BlockPos instance is passed.
        return pos.m_121878_();
    }
}
