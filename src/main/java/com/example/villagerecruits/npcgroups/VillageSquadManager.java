package com.example.villagerecruits.npcgroups;

import net.minecraft.server.level.ServerLevel;

/** Entry point of NPC squads; its rules are not part of this code base. */
public final class VillageSquadManager {
    private VillageSquadManager() {}

    /**
     * Empty body: a call each tick changes no state.
     */
    public static void tick(ServerLevel level) {}
}
