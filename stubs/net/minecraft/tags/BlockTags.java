// Stand-in for Minecraft 1.20.1's BlockTags, with Forge's create(): only the members the mod calls, working in memory.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * Oak leaves count as a member even with nothing loaded, unlike the game, where a tag key
     * carries no members of its own.
     */
    public static final TagKey<Block> f_13035_ = new TagKey<>(new ResourceLocation("leaves"), "oak_leaves");
    public static final TagKey<Block> f_13106_ = new TagKey<>(new ResourceLocation("logs"), "oak_log");

    public static TagKey<Block> create(ResourceLocation id) { return new TagKey<>(id); }
}
