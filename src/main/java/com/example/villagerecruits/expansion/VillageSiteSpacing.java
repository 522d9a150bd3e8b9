package com.example.villagerecruits.expansion;

/** Entry point of spacing between village sites; its rules are not part of this code base. */
public final class VillageSiteSpacing {
    private VillageSiteSpacing() {}

    /**
     * Empty body: a call changes no state and returns at once.
     */
    public static void reset() {}
}
