package com.example.villagerecruits.economy;

/** Entry point of village conscription; its rules are not part of this code base. */
public final class VillageConscriptionManager {
    private VillageConscriptionManager() {}

    /**
     * Does nothing; calling it at any time has no effect.
     */
    public static void reset() {}
}
