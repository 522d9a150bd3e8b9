package com.example.villagerecruits.util;

import com.talhanation.workers.entities.workarea.AbstractWorkAreaEntity;

/** Marks the work areas that belong to a village, so a player's own areas are told apart. */
public final class VillageWorkAreas {
    private static final String TAG = "vr_village_area";

    private VillageWorkAreas() {}

    public static void mark(AbstractWorkAreaEntity area) {
        // isVillageArea checks for exactly this string, so areas marked under an earlier TAG value
        // are no longer recognised.
        area.m_20049_(TAG);
    }

    public static boolean isVillageArea(AbstractWorkAreaEntity area) {
        return area.m_19880_().contains(TAG);
    }
}
