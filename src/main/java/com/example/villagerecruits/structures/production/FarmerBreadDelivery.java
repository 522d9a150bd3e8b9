package com.example.villagerecruits.structures.production;

import com.talhanation.workers.entities.AbstractWorkerEntity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

/** SKELETON: farmers bake their wheat into bread and carry it to the village center. */
public final class FarmerBreadDelivery {
    private FarmerBreadDelivery() {}

    public static void serve(ServerLevel level, VillageProductionManager.Site site, AbstractWorkerEntity worker, long now) {}

    public static boolean isDelivering(UUID workerId) {
        return false;
    }

    public static void reset() {}
}
