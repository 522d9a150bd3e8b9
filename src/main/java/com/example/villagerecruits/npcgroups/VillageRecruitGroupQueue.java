package com.example.villagerecruits.npcgroups;

/** Entry point of the recruit group queue; its rules are not part of this code base. */
public final class VillageRecruitGroupQueue {
    private VillageRecruitGroupQueue() {}

    /**
     * Empty body: a call changes no state and returns at once.
     */
    public static void reset() {}
}
