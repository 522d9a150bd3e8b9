package com.example.villagerecruits.economy.materials;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** Workers parked because their village's stock is full; the worker AI reads {@link #isResting}. */
public final class VillageWorkerRest {
    /**
     * Static and unsynchronized; an id stays listed until setResting(id, false), even once the
     * worker is gone.
     */
    private static final Set<UUID> RESTING = new HashSet<>();

    private VillageWorkerRest() {}

    public static void setResting(UUID workerId, boolean resting) {
        if (resting) RESTING.add(workerId); else RESTING.remove(workerId);
    }

    public static boolean isResting(UUID workerId) {
        return RESTING.contains(workerId);
    }
}
