// Stand-in for Minecraft 1.20.1's NBT Tag: only the members the mod calls, working in memory; serializable, as the
// stand-in's saved data files hold the tags serialized.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    /** Type id: 1 byte, 3 int, 4 long, 8 string, 9 list, 10 compound, 11 int array. */
    byte m_7060_();
}
