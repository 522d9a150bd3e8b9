package com.example.villagerecruits.structures;

/** Entry point of village building slots; its rules are not part of this code base. */
public final class VillageSlots {
    private VillageSlots() {}

    /**
     * Empty body: a call changes no state and returns at once.
     */
    public static void reset() {}
}
