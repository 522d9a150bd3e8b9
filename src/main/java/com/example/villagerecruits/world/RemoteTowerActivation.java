package com.example.villagerecruits.world;

import net.minecraft.server.level.ServerLevel;

/** Entry point of remote tower activation; its rules are not part of this code base. */
public final class RemoteTowerActivation {
    private RemoteTowerActivation() {}

    /**
     * Both hooks are empty; neither tick nor reset changes anything.
     */
    public static void tick(ServerLevel level) {}
    public static void reset() {}
}
