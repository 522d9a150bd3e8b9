package com.example.villagerecruits;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.entities.ai.VRGateInteractGoal;
import com.example.villagerecruits.events.DatapackReloadEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The mod: registers the COMMON config, the datapack reload listeners, and gives every recruit
 * that joins a server level the goal that opens gates and doors.
 */
@Mod(VillageRecruits.MODID)
public class VillageRecruits {
    /**
     * Same text as the "[village_recruits]" prefix in the structure loader's log lines.
     */
    public static final String MODID = "village_recruits";

    public VillageRecruits() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, VRConfig.COMMON_SPEC);
        // DatapackReloadEvents has an instance handler, so it is registered as an object.
        MinecraftForge.EVENT_BUS.register(new DatapackReloadEvents());
        // Registering this instance is what lets the non-static onEntityJoin receive events.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        // Only recruits get the goal, and only when the level check passes; every other entity
        // joining is left untouched.
        if (!event.getLevel().m_5776_() && event.getEntity() instanceof AbstractRecruitEntity recruit) {
            // A new goal object at priority 1 for each recruit that joins.
            recruit.f_21345_.m_25352_(1, new VRGateInteractGoal(recruit));
        }
    }
}
