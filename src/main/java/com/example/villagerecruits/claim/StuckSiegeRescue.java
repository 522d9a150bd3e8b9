package com.example.villagerecruits.claim;

/** Entry point of stuck-siege rescue; its rules are not part of this code base. */
public final class StuckSiegeRescue {
    private StuckSiegeRescue() {}

    /**
     * Does nothing; calling it at any time has no effect.
     */
    public static void reset() {}
}
