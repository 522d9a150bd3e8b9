package com.example.villagerecruits.events;

import com.example.villagerecruits.data.PlayerStorageChestSaveData;
import com.example.villagerecruits.data.VillageBuilderSaveData;
import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.structures.cityplan.CityPlanManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forza il caricamento del {@link VillageFactionSaveData} all'apertura di ogni mondo/dimensione,
 * e dei dati globali del salvataggio all'apertura dell'overworld.
 */
@Mod.EventBusSubscriber(modid = "village_recruits")
public class VillageFactionWorldEvents {

    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        // Client levels are ignored; the save data exists only on the server.
        if (event.getLevel() instanceof ServerLevel level) {
            // Carica il SavedData per TUTTE le dimensioni server-side
            VillageFactionSaveData.get(level);

            // Dati globali del salvataggio: solo overworld.
            if (level.m_46472_() == Level.f_46428_) {
                PlayerStorageChestSaveData.get(level);
                VillageBuilderSaveData.get(level);
                CityPlanManager.ensureLoaded(level);
            }
            System.out.println("[VR DEBUG] VillageFactionSaveData CARICATO per il mondo: "
                    + level.m_46472_().m_135782_());
        }
    }

}
