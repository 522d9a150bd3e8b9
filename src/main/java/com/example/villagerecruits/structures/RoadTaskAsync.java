package com.example.villagerecruits.structures;

/** Entry point of asynchronous road tasks; its rules are not part of this code base. */
public final class RoadTaskAsync {
    private RoadTaskAsync() {}

    /**
     * Empty body: a call changes no state and returns at once.
     */
    public static void reset() {}
}
