package com.example.villagerecruits.npcgroups;

import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Team;

/** Whether a village is under attack. */
public final class VillageUnderAttack {
    private static final double RADIUS = 48.0;

    private VillageUnderAttack() {}

    /** True while a live recruit of another team is within 48 blocks of the center. */
    public static boolean isUnderAttack(ServerLevel level, String factionId, BlockPos center) {
        // The box only narrows the search; the squared-distance test below keeps the limit round,
        // 48 * 48 = 2304.
        AABB box = new AABB(center).m_82400_(RADIUS);
        return !level.m_6443_(AbstractRecruitEntity.class, box, r -> {
            Team t = r.m_5647_();
            // Recruits without a team never count, nor do those whose team's m_5758_ equals
            // factionId.
            return r.m_6084_() && t != null && !t.m_5758_().equals(factionId)
                    && r.m_20275_(center.m_123341_() + 0.5, center.m_123342_(), center.m_123343_() + 0.5) <= RADIUS * RADIUS;
        }).isEmpty();
    }
}
