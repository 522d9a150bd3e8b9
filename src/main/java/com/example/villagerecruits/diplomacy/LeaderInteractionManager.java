package com.example.villagerecruits.diplomacy;

import net.minecraft.server.level.ServerLevel;

/** Entry point of leader interactions; its rules are not part of this code base. */
public final class LeaderInteractionManager {
    private LeaderInteractionManager() {}

    /**
     * Does nothing for any level; safe to call every tick.
     */
    public static void tick(ServerLevel level) {}
}
