// Stand-in for Minecraft 1.20.1's LiquidBlock: a liquid has no collision shape: only the members the mod calls, working in memory.
package net.minecraft.world.level.block;

public class LiquidBlock extends Block {
    public LiquidBlock() { super(false); }
}
