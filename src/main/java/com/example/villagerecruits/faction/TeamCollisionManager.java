package com.example.villagerecruits.faction;

import net.minecraft.server.level.ServerLevel;

/** Entry point of collisions between teams; its rules are not part of this code base. */
public final class TeamCollisionManager {
    private TeamCollisionManager() {}

    /**
     * Empty body: a call each tick changes no state.
     */
    public static void enforce(ServerLevel level) {}
}
