package com.example.villagerecruits.expansion;

/** Entry point of village expansion; its rules are not part of this code base. */
public final class VillageExpansionManager {
    private VillageExpansionManager() {}

    /**
     * Empty body: a call changes no state and returns at once.
     */
    public static void reset() {}
}
