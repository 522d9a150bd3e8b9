package com.example.villagerecruits.structures;

/** Entry point of the village slot queue; its rules are not part of this code base. */
public final class VillageSlotQueue {
    private VillageSlotQueue() {}

    /**
     * Empty body: a call changes no state and returns at once.
     */
    public static void reset() {}
}
