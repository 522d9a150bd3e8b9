package com.example.villagerecruits.diplomacy;

import net.minecraft.server.level.ServerLevel;

/** Entry point of village defense; its rules are not part of this code base. */
public final class DefenseManager {
    private DefenseManager() {}

    /**
     * Does nothing for any level; safe to call every tick.
     */
    public static void tick(ServerLevel level) {}
}
