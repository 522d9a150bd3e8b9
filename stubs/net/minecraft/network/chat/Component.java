// Stand-in for Minecraft 1.20.1's Component: only the members the mod calls, working in memory.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }
}
