// Stand-in for Minecraft 1.20.1's ServerLevelAccessor: only the members the mod calls, working in memory.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
