package com.example.villagerecruits.assessment;

/** Entry point of faction assessment; its rules are not part of this code base. */
public final class FactionAssessmentManager {
    private FactionAssessmentManager() {}

    /**
     * Does nothing; calling it at any time has no effect.
     */
    public static void reset() {}
}
