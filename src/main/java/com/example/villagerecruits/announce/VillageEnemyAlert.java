package com.example.villagerecruits.announce;

/** Entry point of enemy alerts of a village; its rules are not part of this code base. */
public final class VillageEnemyAlert {
    private VillageEnemyAlert() {}

    /**
     * Does nothing; calling it at any time has no effect.
     */
    public static void reset() {}
}
