package com.example.villagerecruits.structures.production;

import com.talhanation.workers.entities.MinerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/** SKELETON: digs the village miner's shaft straight down from the site anchor. */
public class VRMinerShaftGoal extends Goal {
    private final MinerEntity miner;
    public final BlockPos anchor;
    public boolean depositArmed;
    public int farmedCount;

    public VRMinerShaftGoal(MinerEntity miner, BlockPos anchor) {
        this.miner = miner;
        this.anchor = anchor;
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
