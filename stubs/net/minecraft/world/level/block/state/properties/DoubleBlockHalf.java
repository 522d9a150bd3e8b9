// Stand-in for Minecraft 1.20.1's DoubleBlockHalf: only the members the mod calls, working in memory.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf { UPPER, LOWER }
