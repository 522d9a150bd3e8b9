// Stand-in for Minecraft 1.20.1's FenceBlock: only the members the mod calls, working in memory.
package net.minecraft.world.level.block;

public class FenceBlock extends Block {
    public FenceBlock() { super(true); }
}
