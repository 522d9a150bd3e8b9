// Stand-in for Minecraft 1.20.1's SoundEvents: only the members the mod calls, working in memory.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11872_ = new SoundEvent();
    public static final SoundEvent f_11873_ = new SoundEvent();
}
