package com.example.villagerecruits.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.villagerecruits.economy.materials.ResourceFamily;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class VillageFactionSaveDataTest {
    @Test
    void factionsWithCentersAndStocksSurviveSaveAndLoad() {
        VillageFactionManager.clear();
        VillageFaction f = new VillageFaction("f", new BlockPos(-5, -60, 7));
        f.additionalCenters.add(new BlockPos(100, 64, -300));
        f.materialStock.put(ResourceFamily.STONE, 12);
        f.equipmentStock.put("minecraft:coal", 3);
        VillageFactionManager.register(f);
        VillageFactionManager.register(new VillageFaction("g", new BlockPos(0, 0, 0)));
        CompoundTag tag = new VillageFactionSaveData().m_7176_(new CompoundTag());
        VillageFactionManager.clear();
        VillageFactionSaveData.load(tag);
        VillageFaction back = VillageFactionManager.getFaction("f");
        assertEquals(f.center, back.center);
        assertEquals(f.additionalCenters, back.additionalCenters);
        assertEquals(f.materialStock, back.materialStock);
        assertEquals(f.equipmentStock, back.equipmentStock);
        assertEquals(List.of("f", "g"), VillageFactionManager.getAllFactions().stream().map(v -> v.id).toList());
        VillageFactionManager.clear();
    }
}
