/*
 * Moves an entity straight to the given coordinates and, when it is a mob, then stops its
 * navigation, so it does not keep walking a path planned from its old spot.
 */
package com.example.villagerecruits.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Teleports that leave no path behind. */
public final class VRTeleport {
    private VRTeleport() {}

    public static void hardTeleport(ServerLevel level, Entity entity, double x, double y, double z) {
        entity.m_6021_(x, y, z);
        if (entity instanceof Mob mob) mob.m_21573_().m_26573_();
    }
}
