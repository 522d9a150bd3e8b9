// Stand-in for Minecraft 1.20.1's ResourceManager: only the members the mod calls, working in memory.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Map<ResourceLocation, Resource> m_214159_(String directory, Predicate<ResourceLocation> filter);
}
