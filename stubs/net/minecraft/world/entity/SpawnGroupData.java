// Stand-in for Minecraft 1.20.1's SpawnGroupData: only the members the mod calls, working in memory.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
