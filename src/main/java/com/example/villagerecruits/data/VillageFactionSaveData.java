/*
 * Saves and restores the factions of VillageFactionManager. Both the create and the load path
 * clear the manager first, so a world only ever sees its own factions. The save method writes, for
 * each faction, its id, an optional main center, its additional centers, material units per family
 * and its equipment counts. load reads the same layout back and registers each rebuilt faction.
 */
package com.example.villagerecruits.data;

import com.example.villagerecruits.economy.materials.ResourceFamily;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistence of {@link VillageFactionManager}: every faction with its centers and stocks. Kept on the
 * overworld's data storage whatever level asks, so loading it for every dimension is harmless.
 */
public class VillageFactionSaveData extends SavedData {
    private static final String DATA_NAME = "village_factions";

    public static VillageFactionSaveData get(ServerLevel level) {
        ServerLevel ow = level.m_7654_().m_129783_();
        return (ow != null ? ow : level).m_8895_().m_164861_(
                VillageFactionSaveData::load, VillageFactionSaveData::create, DATA_NAME);
    }

    /** A world with no saved factions starts with none, not with the previous world's. */
    private static VillageFactionSaveData create() {
        VillageFactionManager.clear();
        return new VillageFactionSaveData();
    }

    /** Replaces the manager's factions with the ones in the tag. */
    public static VillageFactionSaveData load(CompoundTag tag) {
        // Cleared before registering, so loading replaces the manager's factions instead of adding
        // to them.
        VillageFactionManager.clear();
        ListTag list = tag.m_128437_("Factions", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            VillageFaction f = new VillageFaction(t.m_128461_("Id"),
                    t.m_128441_("Center") ? BlockPos.m_122022_(t.m_128454_("Center")) : null);
            ListTag extra = t.m_128437_("Centers", 10);
            for (int j = 0; j < extra.size(); j++) {
                f.additionalCenters.add(BlockPos.m_122022_(extra.m_128728_(j).m_128454_("Pos")));
            }
            CompoundTag materials = t.m_128469_("Materials");
            // Only the names of the current enum constants are read. A saved family that matches
            // none of them is ignored, and an absent one stays unset.
            for (ResourceFamily fam : ResourceFamily.values()) {
                if (materials.m_128441_(fam.name())) f.materialStock.put(fam, materials.m_128451_(fam.name()));
            }
            CompoundTag equipment = t.m_128469_("Equipment");
            // Every key in the equipment compound is restored with its int count.
            for (String key : equipment.m_128431_()) f.equipmentStock.put(key, equipment.m_128451_(key));
            VillageFactionManager.register(f);
        }
        return new VillageFactionSaveData();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (VillageFaction f : VillageFactionManager.getAllFactions()) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("Id", f.id);
            // Left out rather than written as a placeholder, so load can tell that there is no
            // center.
            if (f.center != null) t.m_128356_("Center", f.center.m_121878_());
            ListTag extra = new ListTag();
            for (BlockPos c : f.additionalCenters) {
                CompoundTag p = new CompoundTag();
                p.m_128356_("Pos", c.m_121878_());
                extra.add(p);
            }
            t.m_128365_("Centers", extra);
            CompoundTag materials = new CompoundTag();
            // Keyed by the family's enum name, so 12 units of wood are saved as WOOD: 12.
            f.materialStock.forEach((fam, units) -> materials.m_128405_(fam.name(), units));
            t.m_128365_("Materials", materials);
            CompoundTag equipment = new CompoundTag();
            // Writes each equipment key with its count as an int.
            f.equipmentStock.forEach(equipment::m_128405_);
            t.m_128365_("Equipment", equipment);
            list.add(t);
        }
        tag.m_128365_("Factions", list);
        return tag;
    }
}
