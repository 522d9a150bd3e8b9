package com.example.villagerecruits.faction;

/** Entry point of the player's village join hint; its rules are not part of this code base. */
public final class VillageJoinHint {
    private VillageJoinHint() {}

    /**
     * Empty body: a call changes no state and returns at once.
     */
    public static void reset() {}
}
