// Stand-in for Minecraft 1.20.1's Blocks (a few of the game's blocks, registered by id): only the members the mod calls, working in memory.
package net.minecraft.world.level.block;

import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers a few blocks by id; plain-Block ones like grass_block, oak_log and oak_leaves lack the
 * state properties of the game's own classes.
 */
public class Blocks {
    public static final Block f_50016_ = reg("air", new Block(false));
    public static final Block f_50752_ = reg("bedrock", new Block(true));
    public static final Block f_50069_ = reg("stone", new Block(true));
    public static final Block f_50493_ = reg("dirt", new Block(true));
    public static final Block f_50440_ = reg("grass_block", new Block(true));
    public static final Block f_152481_ = reg("dirt_path", new Block(true));
    public static final Block f_49999_ = reg("oak_log", new Block(true));
    public static final Block f_50050_ = reg("oak_leaves", new Block(true));
    public static final Block f_50034_ = reg("grass", new Block(false));
    public static final Block f_49990_ = reg("water", new LiquidBlock());
    public static final Block f_50087_ = reg("chest", new ChestBlock());
    public static final Block f_50155_ = reg("ladder", new LadderBlock());
    public static final Block f_50081_ = reg("torch", new Block(false));
    public static final Block f_50132_ = reg("oak_fence", new FenceBlock());
    public static final Block f_50192_ = reg("oak_fence_gate", new FenceGateBlock());
    public static final Block f_50154_ = reg("oak_door", new DoorBlock(true));
    public static final Block f_50166_ = reg("iron_door", new DoorBlock(false));

    private static Block reg(String id, Block block) {
        ForgeRegistries.BLOCKS.register(id, block);
        return block;
    }
}
