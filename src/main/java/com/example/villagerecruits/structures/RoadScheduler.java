package com.example.villagerecruits.structures;

/** Entry point of road scheduling; its rules are not part of this code base. */
public final class RoadScheduler {
    private RoadScheduler() {}

    /**
     * Empty body: a call changes no state and returns at once.
     */
    public static void reset() {}
}
