// Stand-in for Minecraft 1.20.1's SoundEvent: only the members the mod calls, working in memory.
package net.minecraft.sounds;

public class SoundEvent {
}
