// Stand-in for Minecraft 1.20.1's SoundSource: only the members the mod calls, working in memory.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS }
