// Stand-in for Minecraft 1.20.1's LevelAccessor: only the members the mod calls, working in memory.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
