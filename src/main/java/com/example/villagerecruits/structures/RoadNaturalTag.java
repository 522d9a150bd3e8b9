package com.example.villagerecruits.structures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** Block tag {@code village_recruits:road_natural}: natural terrain (dirt, stone, leaves, logs) that a road may clear. */
public final class RoadNaturalTag {
    /**
     * Membership comes from data files; with the tag empty or absent, isNatural is false for every
     * block.
     */
    public static final TagKey<Block> TAG = BlockTags.create(new ResourceLocation("village_recruits", "road_natural"));

    private RoadNaturalTag() {}

    public static boolean isNatural(Block block) {
        return block.m_49966_().m_204336_(TAG);
    }
}
