package com.example.villagerecruits.world;

import net.minecraft.server.level.ServerLevel;

/** Entry point of items on the ground; its rules are not part of this code base. */
public final class GroundItemManager {
    private GroundItemManager() {}

    /**
     * An empty hook, so ticking has no effect on items.
     */
    public static void tick(ServerLevel level) {}
}
