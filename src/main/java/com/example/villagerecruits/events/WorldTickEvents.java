package com.example.villagerecruits.events;

import com.example.villagerecruits.claim.VillageFastConquest;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.ClimbLadderData;
import com.example.villagerecruits.diplomacy.AssaultManager;
import com.example.villagerecruits.diplomacy.DefenseManager;
import com.example.villagerecruits.diplomacy.LeaderInteractionManager;
import com.example.villagerecruits.diplomacy.PlayerDiplomacyConsent;
import com.example.villagerecruits.diplomacy.VillageAutoAttack;
import com.example.villagerecruits.diplomacy.VillageAutoDiplomacy;
import com.example.villagerecruits.diplomacy.VillageAutoTrade;
import com.example.villagerecruits.diplomacy.VillageAutoTroopMovement;
import com.example.villagerecruits.economy.VillageBoostManager;
import com.example.villagerecruits.economy.VillagePopulationLedger;
import com.example.villagerecruits.economy.materials.VillagePhysicalStock;
import com.example.villagerecruits.economy.materials.WorkerLootSalvage;
import com.example.villagerecruits.faction.PushDiagnostics;
import com.example.villagerecruits.faction.TeamCollisionManager;
import com.example.villagerecruits.npcgroups.VillageSquadManager;
import com.example.villagerecruits.profiler.VRProfiler;
import com.example.villagerecruits.profiler.VillageLoadTracker;
import com.example.villagerecruits.rebellion.PlayerRebellionManager;
import com.example.villagerecruits.rebellion.VillageRebellionManager;
import com.example.villagerecruits.structures.DoorwayClearance;
import com.example.villagerecruits.structures.production.VillageProductionManager;
import com.example.villagerecruits.structures.repair.VillageRepairManager;
import com.example.villagerecruits.structures.workers.VillageBuilderManager;
import com.example.villagerecruits.world.AnimalPopulationManager;
import com.example.villagerecruits.world.GroundItemManager;
import com.example.villagerecruits.world.RemoteTowerActivation;
import com.example.villagerecruits.world.VillageChunkLoader;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tick del mondo server: smista i tick periodici dei sistemi del mod.
 */


@Mod.EventBusSubscriber(modid = "village_recruits")
public class WorldTickEvents {

	 @SubscribeEvent
public static void onWorldTick(TickEvent.LevelTickEvent event) {

    // Server-only
    if (event.level.m_5776_()) {
        return;
    }

    // Tick completo (fine tick)
    if (event.phase != TickEvent.Phase.END) {
		
        return;
    }

ServerLevel level = (ServerLevel) event.level;
    // Ogni ~1s: sweep delle scale climbable, in ogni dimensione.
    if (level.m_46467_() % 20L == 0L) {
        ClimbLadderData.get(level).sweep(level);
    }
    // I sistemi seguenti operano solo nell'overworld.
if (level.m_46472_() != Level.f_46428_) {
    return;
}

    // Metriche profiler: tempo di ogni sistema del ciclo, solo se il profiler è abilitato.
    final boolean prof = VRProfiler.isEnabled();
    // Start time is taken only when profiling is on, so the total below is measured only then.
    final long profT0 = prof ? System.nanoTime() : 0L;
    if (prof) VRProfiler.noteTick(level.m_46467_());

    // Statistiche caricamento villaggi.
VillageLoadTracker.tick(level);

// Chunk loader dei villaggi
VRProfiler.time("VillageChunkLoader", () -> VillageChunkLoader.tick(level));

// Gestione squadre NPC
VRProfiler.time("VillageSquadManager", () -> VillageSquadManager.tick(level));

// Evacuazione dei worker durante i combattimenti
VRProfiler.time("WorkerCombatEvacuation", () -> WorkerCombatEvacuation.tick(level));

// ── VR – Diplomacy ────────────────────────────────────────────────
// Ogni 60s
if (level.m_46467_() % 1200L == 0L) {
	VRProfiler.time("VillageAutoDiplomacy", () -> VillageAutoDiplomacy.tick(level));
}

// ── VR – Normal attacks (ogni 30s) ────────────────────────────────
if (level.m_46467_() % 600L == 0L) {
	VRProfiler.time("VillageAutoAttack", () -> VillageAutoAttack.tick(level));
}

// ── VR – Periodic trade offers ────────────────────────────────────
// Ogni trade-eval-interval-ticks, con offset 450 nel modulo.
{
	long interval = VRConfig.COMMON.TRADE_EVAL_INTERVAL_TICKS.get();
	if (level.m_46467_() % interval == 450L) {
		VRProfiler.time("VillageAutoTrade", () -> VillageAutoTrade.tick(level));
	}
}

// ── VR – Troop Movement ───────────────────────────────────────────
// Ogni 60s, offset 600
if (level.m_46467_() % 1200L == 600L) {
	VRProfiler.time("VillageAutoTroopMovement", () -> VillageAutoTroopMovement.tick(level));
}

// ── VR – Rebellion ────────────────────────────────────────────────
// Ogni `rebellion-eval-interval` tick, offset 300 nel modulo.
if (level.m_46467_() % VRConfig.COMMON.REBELLION_EVAL_INTERVAL.get() == 300L) {
	VRProfiler.time("VillageRebellionManager", () -> VillageRebellionManager.tick(level));
}

// Pending della ribellione (ogni secondo)
if (level.m_46467_() % 20L == 0L) {
	VRProfiler.time("VillageRebellionManager.pending", () -> VillageRebellionManager.tickPending(level));
}
// ── VR - Village auto-builder ─────────────────────────────────────
if (level.m_46467_() % 20L == 0L) {
    VRProfiler.time("VillageBuilderManager", () -> VillageBuilderManager.tick(level));
}
// ── VR - Attivazione torri remote ─────────────────────────────────
if (level.m_46467_() % 20L == 15L) {
    VRProfiler.time("RemoteTowerActivation", () -> RemoteTowerActivation.tick(level));
}
// ── VR - Riparazioni villaggio ────────────────────────────────────
if (level.m_46467_() % 20L == 5L) {
    VRProfiler.time("VillageRepairManager", () -> VillageRepairManager.tick(level));
}
// ── VR - Cleanup automatico vani porta (ogni ~5s) ──
if (level.m_46467_() % 100L == 70L) {
    VRProfiler.time("DoorwayClearance", () -> DoorwayClearance.tick(level));
}
// ── VR - Produzione villaggio ──
if (level.m_46467_() % 20L == 10L) {
    VRProfiler.time("VillageProductionManager", () -> VillageProductionManager.tick(level));
}
// ── VR - population ledger (ogni ~5s) ──
if (level.m_46467_() % 100L == 40L) {
    VRProfiler.time("VillagePopulationLedger", () -> VillagePopulationLedger.tick(level));
}
// ── VR - salvataggio loot dei worker (ogni ~5s) ──
if (level.m_46467_() % 100L == 60L) {
    VRProfiler.time("WorkerLootSalvage", () -> WorkerLootSalvage.tick(level));
}


// Popolazione animali
VRProfiler.time("AnimalPopulationManager", () -> AnimalPopulationManager.tick(level));

// Oggetti a terra
VRProfiler.time("GroundItemManager", () -> GroundItemManager.tick(level));

// Stock fisico: gira ogni physical-sync-interval-ticks / 4 tick.
{
	int physInterval = VRConfig.COMMON.PHYSICAL_SYNC_INTERVAL_TICKS.get();
	// A quarter of the configured interval, at least 1; e.g. 200 gives 50, running when the time
	// mod 50 is 40, which is 90 mod 50.
	int physPeriod = Math.max(1, physInterval / 4);
	if (level.m_46467_() % physPeriod == (90 % physPeriod)) {
		VRProfiler.time("VillagePhysicalStock", () -> VillagePhysicalStock.tick(level));
	}
}

// ── VR - turbo del builder e boost del villaggio ──
VRProfiler.time("VillageBuilderManager.turbo", () -> VillageBuilderManager.turboTick(level));
VRProfiler.time("VillageBoostManager", () -> VillageBoostManager.tick(level));

// ── VR - recruit assault/defense/leader ───────────────────────────
// Ogni ~1s: assault/defense/leader, consenso diplomatico e ribellione dei player.
if (level.m_46467_() % 20L == 0L) {
	VRProfiler.time("AssaultManager", () -> AssaultManager.tick(level));
	VRProfiler.time("DefenseManager", () -> DefenseManager.tick(level));
	VRProfiler.time("LeaderInteractionManager", () -> LeaderInteractionManager.tick(level));
	VRProfiler.time("PlayerDiplomacyConsent", () -> PlayerDiplomacyConsent.tick(level));
	VRProfiler.time("PlayerRebellionManager", () -> PlayerRebellionManager.tick(level));
}

// ── VR – Conquista rapida (ogni 2s) ──
if (level.m_46467_() % 40L == 0L) {
	VRProfiler.time("VillageFastConquest", () -> VillageFastConquest.tick(level));
}

// Collisioni tra team (ogni ~5s).
if (level.m_46467_() % 100L == 0L) {
	VRProfiler.time("TeamCollisionManager", () -> TeamCollisionManager.enforce(level));
}

// Diagnostica push (ogni 2s).
if (level.m_46467_() % 40L == 0L) {
	VRProfiler.time("PushDiagnostics", () -> PushDiagnostics.tick(level));
}

	if (prof) {
		// Recorded only when profiling is on; it covers everything after the dimension check.
		VRProfiler.record("_ADDON_TICK_TOTAL", System.nanoTime() - profT0);
	}
}
}
