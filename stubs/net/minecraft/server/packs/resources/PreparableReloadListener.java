// Stand-in for Minecraft 1.20.1's PreparableReloadListener (run at once, in order): only the members the mod calls, working in memory.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
