package com.example.villagerecruits.special;

/** Entry point of special factions; its rules are not part of this code base. */
public final class SpecialFactionManager {
    private SpecialFactionManager() {}

    /**
     * Empty body: arming an id records nothing and returns at once.
     */
    public static void armNext(String id) {}
}
