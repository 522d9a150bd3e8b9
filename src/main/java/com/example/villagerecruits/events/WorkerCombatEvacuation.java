/*
 * Each call walks every production site and, while its village is under attack, marks the live
 * worker as evacuating and sends it to the center; otherwise the mark is removed. The marks live
 * in one shared set, read through isEvacuating and wiped by reset.
 */
package com.example.villagerecruits.events;

import com.example.villagerecruits.npcgroups.VillageUnderAttack;
import com.example.villagerecruits.structures.production.VillageProductionManager;
import com.talhanation.workers.entities.AbstractWorkerEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

/** Sends the production workers of a village under attack to its center, and lets them go once it is over. */
public final class WorkerCombatEvacuation {
    private static final Set<UUID> EVACUATING = new HashSet<>();

    private WorkerCombatEvacuation() {}

    public static void tick(ServerLevel level) {
        for (VillageProductionManager.Site site : VillageProductionManager.SITES.values()) {
            if (site.workerId == null || site.center == null) continue;
            // A worker that is not loaded in this level, not a worker entity or not alive is
            // skipped, so it keeps whatever mark it had.
            if (!(level.m_8791_(site.workerId) instanceof AbstractWorkerEntity w) || !w.m_6084_()) continue;
            if (VillageUnderAttack.isUnderAttack(level, site.factionId, site.center)) {
                EVACUATING.add(site.workerId);
                // The move order is reissued on every call while the attack lasts. It aims at the
                // horizontal middle of the center block.
                w.m_21573_().m_26519_(site.center.m_123341_() + 0.5, site.center.m_123342_(),
                        site.center.m_123343_() + 0.5, 1.0);
            } else {
                EVACUATING.remove(site.workerId);
            }
        }
    }

    public static boolean isEvacuating(UUID workerId) {
        return EVACUATING.contains(workerId);
    }

    public static void reset() {
        EVACUATING.clear();
    }
}
