/*
 * Saves one mine site through VillageProductionSaveData, adds to the saved site list an entry
 * whose only field is the subtype "quarry", and loads the tag back. The test expects load to
 * rebuild the known site under its anchor with every saved field equal and areaId left null. It
 * also expects the unknown entry to be dropped, so the map holds exactly one site.
 */
package com.example.villagerecruits.data;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.structures.production.ProductionSubtype;
import com.example.villagerecruits.structures.production.VillageProductionManager;
import com.example.villagerecruits.structures.production.VillageProductionManager.Site;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class VillageProductionSaveDataTest {
    @Test
    void sitesSurviveTheRoundTripAndAnUnknownSubtypeIsDropped() {
        Site s = new Site();
        s.factionId = "f";
        s.center = new BlockPos(1, -60, 2);
        s.anchor = new BlockPos(30, -60, -4);
        s.subtype = ProductionSubtype.MINE;
        s.workerId = UUID.randomUUID();
        s.storageId = UUID.randomUUID();
        s.workerDeadSince = 77;
        s.lastLoadedTick = 99;
        s.rotationDeg = 270;
        // The site goes into the static SITES map directly, because the save reads from there;
        // reset at the end clears it for later tests.
        VillageProductionManager.SITES.put(s.anchor, s);
        CompoundTag tag = new VillageProductionSaveData().m_7176_(new CompoundTag());
        CompoundTag unknown = new CompoundTag();
        unknown.m_128359_("Subtype", "quarry");
        // This entry has no anchor or any other field, only a subtype that is not a known
        // ProductionSubtype.
        tag.m_128437_("Sites", 10).add(unknown);

        VillageProductionSaveData.load(tag);
        Site r = VillageProductionManager.SITES.get(s.anchor);
        assertEquals(1, VillageProductionManager.SITES.size());
        // Joining every field into one string checks them all in one assertion, and a failure
        // shows both strings in full.
        assertEquals(s.factionId + s.center + s.subtype + s.workerId + s.storageId + s.workerDeadSince + s.lastLoadedTick + s.rotationDeg,
                r.factionId + r.center + r.subtype + r.workerId + r.storageId + r.workerDeadSince + r.lastLoadedTick + r.rotationDeg);
        assertNull(r.areaId);
        VillageProductionManager.reset();
    }
}
