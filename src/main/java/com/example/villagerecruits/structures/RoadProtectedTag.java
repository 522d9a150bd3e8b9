/*
 * Tests whether a block belongs to the village_recruits:road_protected block tag.
 */
package com.example.villagerecruits.structures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** Block tag {@code village_recruits:road_protected}: blocks a road must never touch. */
public final class RoadProtectedTag {
    public static final TagKey<Block> TAG = BlockTags.create(new ResourceLocation("village_recruits", "road_protected"));

    private RoadProtectedTag() {}

    public static boolean isProtected(Block block) {
        // Only the default state is checked, so every state of a block gets the same answer.
        return block.m_49966_().m_204336_(TAG);
    }
}
