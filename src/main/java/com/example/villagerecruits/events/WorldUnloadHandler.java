package com.example.villagerecruits.events;

import com.example.villagerecruits.announce.VillageEnemyAlert;
import com.example.villagerecruits.assessment.FactionAssessmentManager;
import com.example.villagerecruits.claim.StuckSiegeRescue;
import com.example.villagerecruits.diplomacy.PlayerDiplomacyConsent;
import com.example.villagerecruits.diplomacy.WartimePeaceLock;
import com.example.villagerecruits.economy.VillageConscriptionManager;
import com.example.villagerecruits.economy.VillagePopulationLedger;
import com.example.villagerecruits.economy.materials.VillagePhysicalStock;
import com.example.villagerecruits.expansion.VillageExpansionManager;
import com.example.villagerecruits.expansion.VillageSiteSpacing;
import com.example.villagerecruits.faction.VillageJoinHint;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.example.villagerecruits.npcgroups.VillageRecruitGroupQueue;
import com.example.villagerecruits.profiler.VillageLoadTracker;
import com.example.villagerecruits.special.SpecialFactionManager;
import com.example.villagerecruits.structures.BuildStructureScheduler;
import com.example.villagerecruits.structures.DoorwayClearance;
import com.example.villagerecruits.structures.RoadGenScheduler;
import com.example.villagerecruits.structures.RoadGround;
import com.example.villagerecruits.structures.RoadPlacer;
import com.example.villagerecruits.structures.RoadScheduler;
import com.example.villagerecruits.structures.RoadTaskAsync;
import com.example.villagerecruits.structures.VillageAutoBuilder;
import com.example.villagerecruits.structures.VillageFireProtection;
import com.example.villagerecruits.structures.VillageSlotQueue;
import com.example.villagerecruits.structures.VillageSlots;
import com.example.villagerecruits.structures.cityplan.CityPlanManager;
import com.example.villagerecruits.structures.production.FarmerBreadDelivery;
import com.example.villagerecruits.structures.production.VillageProductionManager;
import com.example.villagerecruits.structures.repair.VillageRepairManager;
import com.example.villagerecruits.structures.workers.VillageBuilderManager;
import com.example.villagerecruits.util.RecruitCombatActivity;
import com.example.villagerecruits.world.RemoteTowerActivation;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Pulisce lo stato in-memory dei sistemi VillageRecruits quando un mondo server viene scaricato,
 * così il mondo caricato dopo riparte da uno stato pulito.
 * <p>
 * Non tocca i SavedData come {@code VillageFactionSaveData}, ricaricati per dimensione.
 */
@Mod.EventBusSubscriber
public class WorldUnloadHandler {

    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        // Only server levels hold this state; client unloads are ignored.
        if (!(event.getLevel() instanceof ServerLevel)) return;
        System.out.println("[VR DEBUG] World unload → reset totale sistemi");

        // NPC Groups e coda dei gruppi
        VillageNPCGroupManager.reset((ServerLevel) event.getLevel());
        VillageRecruitGroupQueue.reset();

        // Costruzione strutture e strade
        BuildStructureScheduler.reset();
        RoadGenScheduler.reset();
        RoadScheduler.reset();
        RoadPlacer.reset();
        RoadTaskAsync.reset();
        VillageAutoBuilder.reset();
        VillageSlots.reset();
        VillageSlotQueue.reset();
        CityPlanManager.reset();
        VillageFireProtection.reset();
        DoorwayClearance.reset();
        RoadGround.reset();

        // Workers: produzione, consegne del pane ai farmer, builder
        VillageProductionManager.reset();
        FarmerBreadDelivery.reset();
        VillageBuilderManager.reset();

        // Repair manager
        VillageRepairManager.reset();

        // Economia, allarmi e population ledger
        VillageConscriptionManager.reset();
        VillageEnemyAlert.reset();
        VillagePopulationLedger.reset();
        // Cooldown join-hint del player
        VillageJoinHint.reset();

        // Espansione
        VillageExpansionManager.reset();

        // Distanza tra siti
        VillageSiteSpacing.reset();

        // Attivazione torri remote
        RemoteTowerActivation.reset();

        StuckSiegeRescue.reset();

        // Attività di combattimento dei recluta
        RecruitCombatActivity.reset();

        // Cache valutazione faction
        FactionAssessmentManager.reset();

        // Cache stock fisico per villaggio
        VillagePhysicalStock.reset();

        // Special Factions: nessuna faction armata per il prossimo mondo.
        SpecialFactionManager.armNext(null);
        WorkerCombatEvacuation.reset();
        // Tracker del caricamento villaggi
        VillageLoadTracker.reset();
        // Peace locks and player diplomacy consent are fully cleared, not just reset per level.
        WartimePeaceLock.clearAll();
        // Consenso diplomatico dei player
        PlayerDiplomacyConsent.clearAll();
    }
}
