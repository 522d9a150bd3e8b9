// Stand-in for Minecraft 1.20.1's ResourceManagerReloadListener: only the members the mod calls, working in memory.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void m_6213_(ResourceManager resourceManager);

    @Override default void reload(ResourceManager resourceManager) { m_6213_(resourceManager); }
}
