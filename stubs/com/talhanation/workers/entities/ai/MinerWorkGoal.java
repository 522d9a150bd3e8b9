// Stand-in for the Workers mod's MinerWorkGoal (does no work here): only the members the mod calls, working in memory.
package com.talhanation.workers.entities.ai;

import net.minecraft.world.entity.ai.goal.Goal;

public class MinerWorkGoal extends Goal {
    /**
     * Never starts in this stub, unlike the mod's goal.
     */
    @Override public boolean m_8036_() { return false; }
}
