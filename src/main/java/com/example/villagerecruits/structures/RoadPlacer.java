package com.example.villagerecruits.structures;

/** Entry point of road placing; its rules are not part of this code base. */
public final class RoadPlacer {
    private RoadPlacer() {}

    /**
     * Empty body: a call changes no state and returns at once.
     */
    public static void reset() {}
}
