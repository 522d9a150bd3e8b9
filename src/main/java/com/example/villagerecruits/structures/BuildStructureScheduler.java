package com.example.villagerecruits.structures;

/** Entry point of structure building; its rules are not part of this code base. */
public final class BuildStructureScheduler {
    private BuildStructureScheduler() {}

    /**
     * Empty body: a call changes no state and returns at once.
     */
    public static void reset() {}
}
