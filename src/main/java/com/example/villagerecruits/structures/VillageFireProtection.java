package com.example.villagerecruits.structures;

/** Entry point of village fire protection; its rules are not part of this code base. */
public final class VillageFireProtection {
    private VillageFireProtection() {}

    /**
     * Empty body: a call changes no state and returns at once.
     */
    public static void reset() {}
}
