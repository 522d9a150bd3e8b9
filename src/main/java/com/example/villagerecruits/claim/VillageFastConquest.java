package com.example.villagerecruits.claim;

import net.minecraft.server.level.ServerLevel;

/** Entry point of fast village conquest; its rules are not part of this code base. */
public final class VillageFastConquest {
    private VillageFastConquest() {}

    /**
     * Does nothing for any level; safe to call every tick.
     */
    public static void tick(ServerLevel level) {}
}
