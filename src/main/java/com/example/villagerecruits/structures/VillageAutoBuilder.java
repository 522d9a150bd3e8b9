package com.example.villagerecruits.structures;

/** Entry point of the village auto-builder; its rules are not part of this code base. */
public final class VillageAutoBuilder {
    private VillageAutoBuilder() {}

    /**
     * Empty body: a call changes no state and returns at once.
     */
    public static void reset() {}
}
