package com.example.villagerecruits.structures;

/** Entry point of road generation; its rules are not part of this code base. */
public final class RoadGenScheduler {
    private RoadGenScheduler() {}

    /**
     * Empty body: a call changes no state and returns at once.
     */
    public static void reset() {}
}
