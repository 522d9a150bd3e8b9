// Stand-in for Minecraft 1.20.1's NBT Tag: only the members the mod calls, working in memory.
package net.minecraft.nbt;

public interface Tag {
    /** Type id: 1 byte, 3 int, 4 long, 8 string, 9 list, 10 compound, 11 int array. */
    byte m_7060_();
}
