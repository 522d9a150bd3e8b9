/*
 * Boots the mod through the test launcher. It checks that the common config registered with the
 * mod loading context is the mod's spec, and that a recruit added to the overworld ends up with
 * exactly one gate-interaction goal.
 */
package com.example.villagerecruits;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.entities.ai.VRGateInteractGoal;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void launcherLoadsTheModAndRecruitsGetTheGateGoal() {
        MinecraftServer server = TestWorld.start();
        assertEquals(VRConfig.COMMON_SPEC, ModLoadingContext.get().getConfig(ModConfig.Type.COMMON));
        ServerLevel level = server.m_129783_();
        AbstractRecruitEntity recruit = new AbstractRecruitEntity(null, level) {};
        level.m_7967_(recruit);
        // Expecting exactly one match also fails if the goal is added twice.
        assertEquals(1, recruit.f_21345_.m_148105_().stream()
                .filter(w -> w.m_26015_() instanceof VRGateInteractGoal).count());
        server.stop();
    }
}
