package com.example.villagerecruits.rebellion;

import net.minecraft.server.level.ServerLevel;

/** Entry point of player rebellions; its rules are not part of this code base. */
public final class PlayerRebellionManager {
    private PlayerRebellionManager() {}

    /**
     * Empty body: a call each tick changes no state.
     */
    public static void tick(ServerLevel level) {}
}
