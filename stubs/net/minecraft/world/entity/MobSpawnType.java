// Stand-in for Minecraft 1.20.1's MobSpawnType: only the members the mod calls, working in memory.
package net.minecraft.world.entity;

public enum MobSpawnType { MOB_SUMMONED }
