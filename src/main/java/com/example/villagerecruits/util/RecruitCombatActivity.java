package com.example.villagerecruits.util;

/** Entry point of recruit combat activity; its rules are not part of this code base. */
public final class RecruitCombatActivity {
    private RecruitCombatActivity() {}

    /**
     * An empty hook, so resetting does nothing and leaves no state behind.
     */
    public static void reset() {}
}
