package com.example.villagerecruits.structures.meta;

/** Entry point of captured structures; its rules are not part of this code base. */
public final class CapturedStructures {
    private CapturedStructures() {}

    /**
     * Empty body: a call loads nothing and returns at once.
     */
    public static void load() {}
}
