package com.example.villagerecruits.diplomacy;

/** Entry point of wartime peace locks; its rules are not part of this code base. */
public final class WartimePeaceLock {
    private WartimePeaceLock() {}

    /**
     * Does nothing; calling it at any time has no effect.
     */
    public static void clearAll() {}
}
