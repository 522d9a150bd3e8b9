package com.example.villagerecruits.structures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** Block tag {@code village_recruits:road_soft}: soft ground cover (grass, snow, flowers) that a road may clear. */
public final class RoadSoftTag {
    /**
     * Membership comes from data files; an empty or absent tag makes isSoft false for every block.
     */
    public static final TagKey<Block> TAG = BlockTags.create(new ResourceLocation("village_recruits", "road_soft"));

    private RoadSoftTag() {}

    public static boolean isSoft(Block block) {
        return block.m_49966_().m_204336_(TAG);
    }
}
