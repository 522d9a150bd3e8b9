/*
 * Saves and restores the production sites held in the shared static VillageProductionManager.SITES
 * map, using the level's saved-data storage. Loading clears that map and refills it from the
 * "Sites" list, one compound per site, keyed by anchor. The stored data therefore replaces
 * whatever sites were in memory. Saving walks the same map, so sites added later are written with
 * no separate registration.
 */
package com.example.villagerecruits.data;

import com.example.villagerecruits.structures.production.ProductionSubtype;
import com.example.villagerecruits.structures.production.VillageProductionManager;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistenza dei siti produttivi di {@link VillageProductionManager}: ogni {@code Site} eretto
 * viene salvato e ricaricato (centro, ancora, sottotipo, worker legato, timestamp di morte/vista,
 * aree/stoccaggi già risolti, rotazione).
 */
public class VillageProductionSaveData extends SavedData {

    private static final String DATA_NAME = "village_production";

    /**
     * Returns this level's stored instance, loading it on first access or else creating an empty
     * one, which leaves SITES untouched.
     */
    public static VillageProductionSaveData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                VillageProductionSaveData::load,
                VillageProductionSaveData::new,
                DATA_NAME);
    }

    public static VillageProductionSaveData load(CompoundTag tag) {
        VillageProductionSaveData data = new VillageProductionSaveData();
        // Because the map is cleared first, each load replaces its contents; two sites with the
        // same anchor keep only the later one, since put overwrites.
        VillageProductionManager.SITES.clear();
        ListTag list = tag.m_128437_("Sites", 10); // 10 = CompoundTag
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            VillageProductionManager.Site s = new VillageProductionManager.Site();
            s.factionId = t.m_128461_("Faction");
            s.center = new BlockPos(t.m_128451_("cx"), t.m_128451_("cy"), t.m_128451_("cz"));
            s.anchor = new BlockPos(t.m_128451_("ax"), t.m_128451_("ay"), t.m_128451_("az"));
            s.subtype = ProductionSubtype.parse(t.m_128461_("Subtype"));
            // A skipped site never enters SITES, so the next save drops it from disk too.
            if (s.subtype == null) continue; // sottotipo sconosciuto: scarta il sito
            if (t.m_128403_("Worker")) s.workerId = t.m_128342_("Worker");
            s.workerDeadSince = t.m_128454_("Dead");
            s.lastLoadedTick = t.m_128454_("Seen");
            if (t.m_128403_("Area")) s.areaId = t.m_128342_("Area");
            if (t.m_128403_("Storage")) s.storageId = t.m_128342_("Storage");
            // A missing "Rot" key gives -1, and because save always writes the field, -1
            // round-trips unchanged.
            s.rotationDeg = t.m_128441_("Rot") ? t.m_128451_("Rot") : -1;
            VillageProductionManager.SITES.put(s.anchor, s);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (VillageProductionManager.Site s : VillageProductionManager.SITES.values()) {
            CompoundTag t = new CompoundTag();
            // A null faction is written as an empty string, so after a reload the field holds an
            // empty string rather than null.
            t.m_128359_("Faction", s.factionId == null ? "" : s.factionId);
            t.m_128405_("cx", s.center.m_123341_());
            t.m_128405_("cy", s.center.m_123342_());
            t.m_128405_("cz", s.center.m_123343_());
            t.m_128405_("ax", s.anchor.m_123341_());
            t.m_128405_("ay", s.anchor.m_123342_());
            t.m_128405_("az", s.anchor.m_123343_());
            t.m_128359_("Subtype", s.subtype.name());
            if (s.workerId != null) t.m_128362_("Worker", s.workerId);
            t.m_128356_("Dead", s.workerDeadSince);
            t.m_128356_("Seen", s.lastLoadedTick);
            if (s.areaId != null) t.m_128362_("Area", s.areaId);
            if (s.storageId != null) t.m_128362_("Storage", s.storageId);
            t.m_128405_("Rot", s.rotationDeg);
            list.add(t);
        }
        tag.m_128365_("Sites", list);
        return tag;
    }
}
