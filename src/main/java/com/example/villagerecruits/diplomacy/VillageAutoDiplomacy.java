package com.example.villagerecruits.diplomacy;

import net.minecraft.server.level.ServerLevel;

/** Entry point of automatic village diplomacy; its rules are not part of this code base. */
public final class VillageAutoDiplomacy {
    private VillageAutoDiplomacy() {}

    /**
     * Does nothing for any level; safe to call every tick.
     */
    public static void tick(ServerLevel level) {}
}
