// Stand-in for Minecraft 1.20.1's SimplePreparableReloadListener: only the members the mod calls, working in memory.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    protected abstract T m_5944_(ResourceManager resourceManager, ProfilerFiller profiler);

    protected abstract void m_5787_(T prepared, ResourceManager resourceManager, ProfilerFiller profiler);

    /**
     * Both steps run at once on the calling thread; the game prepares on a background executor
     * first.
     */
    @Override public void reload(ResourceManager rm) { m_5787_(m_5944_(rm, ProfilerFiller.NONE), rm, ProfilerFiller.NONE); }
}
