/*
 * Keeps an ordered list of storage chest positions for each faction id. designate appends a
 * position and marks the data dirty; chestsOf reads a faction's list. load and save map each
 * faction id to its own list tag of packed positions.
 */
package com.example.villagerecruits.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** The storage chests designated for each faction; kept on the overworld. */
public class PlayerStorageChestSaveData extends SavedData {
    private static final String DATA_NAME = "village_storage_chests";

    private final Map<String, List<BlockPos>> chests = new LinkedHashMap<>();

    public static PlayerStorageChestSaveData get(ServerLevel level) {
        ServerLevel ow = level.m_7654_().m_129783_();
        // Falls back to the given level's storage when no overworld is available.
        return (ow != null ? ow : level).m_8895_().m_164861_(
                PlayerStorageChestSaveData::load, PlayerStorageChestSaveData::new, DATA_NAME);
    }

    /** The chests designated for the faction, in the order they were added. */
    public List<BlockPos> chestsOf(String factionId) {
        // An unknown faction gets an immutable empty list. A known one gets the live list.
        return chests.getOrDefault(factionId, List.of());
    }

    public void designate(String factionId, BlockPos pos) {
        // The position is stored as an immutable copy. There is no duplicate check, so designating
        // the same chest twice lists it twice.
        chests.computeIfAbsent(factionId, k -> new ArrayList<>()).add(pos.m_7949_());
        m_77762_();
    }

    public static PlayerStorageChestSaveData load(CompoundTag tag) {
        PlayerStorageChestSaveData data = new PlayerStorageChestSaveData();
        // Every top-level key is read as a faction id.
        for (String faction : tag.m_128431_()) {
            ListTag list = tag.m_128437_(faction, 10);
            for (int i = 0; i < list.size(); i++) {
                data.chests.computeIfAbsent(faction, k -> new ArrayList<>())
                        .add(BlockPos.m_122022_(list.m_128728_(i).m_128454_("Pos")));
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        chests.forEach((faction, list) -> {
            ListTag l = new ListTag();
            for (BlockPos p : list) {
                CompoundTag t = new CompoundTag();
                t.m_128356_("Pos", p.m_121878_());
                l.add(t);
            }
            // The faction id becomes the tag key, matching the way load reads it.
            tag.m_128365_(faction, l);
        });
        return tag;
    }
}
