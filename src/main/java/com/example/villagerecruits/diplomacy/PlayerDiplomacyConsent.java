package com.example.villagerecruits.diplomacy;

import net.minecraft.server.level.ServerLevel;

/** Entry point of player diplomacy consent; its rules are not part of this code base. */
public final class PlayerDiplomacyConsent {
    private PlayerDiplomacyConsent() {}

    /**
     * Does nothing for any level; clearAll likewise has no effect.
     */
    public static void tick(ServerLevel level) {}
    public static void clearAll() {}
}
