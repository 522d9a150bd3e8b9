package com.example.villagerecruits.npcgroups;

import net.minecraft.server.level.ServerLevel;

/** Entry point of NPC groups; its rules are not part of this code base. */
public final class VillageNPCGroupManager {
    private VillageNPCGroupManager() {}

    /**
     * Empty body: the level is not read and nothing changes.
     */
    public static void reset(ServerLevel level) {}
}
