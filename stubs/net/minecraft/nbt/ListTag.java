// Stand-in for Minecraft 1.20.1's ListTag: only the members the mod calls, working in memory.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Elements of mixed types are accepted here; the game's ListTag throws on them.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte m_7060_() { return 9; }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }
}
