package com.example.villagerecruits.diplomacy;

import net.minecraft.server.level.ServerLevel;

/** Entry point of automatic village attacks; its rules are not part of this code base. */
public final class VillageAutoAttack {
    private VillageAutoAttack() {}

    /**
     * Does nothing for any level; safe to call every tick.
     */
    public static void tick(ServerLevel level) {}
}
