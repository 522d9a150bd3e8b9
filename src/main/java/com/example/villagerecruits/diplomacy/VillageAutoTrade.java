package com.example.villagerecruits.diplomacy;

import net.minecraft.server.level.ServerLevel;

/** Entry point of periodic village trade offers; its rules are not part of this code base. */
public final class VillageAutoTrade {
    private VillageAutoTrade() {}

    /**
     * Does nothing for any level; safe to call every tick.
     */
    public static void tick(ServerLevel level) {}
}
