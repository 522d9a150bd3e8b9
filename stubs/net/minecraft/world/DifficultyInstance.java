// Stand-in for Minecraft 1.20.1's DifficultyInstance: only the members the mod calls, working in memory.
package net.minecraft.world;

public class DifficultyInstance {
}
