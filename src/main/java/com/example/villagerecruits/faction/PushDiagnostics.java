package com.example.villagerecruits.faction;

import net.minecraft.server.level.ServerLevel;

/** Entry point of push diagnostics; its rules are not part of this code base. */
public final class PushDiagnostics {
    private PushDiagnostics() {}

    /**
     * Empty body: a call each tick changes no state.
     */
    public static void tick(ServerLevel level) {}
}
