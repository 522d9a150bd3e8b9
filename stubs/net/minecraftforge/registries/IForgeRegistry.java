// Stand-in for Forge 1.20.1's IForgeRegistry: only the members the mod calls, working in memory.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(String key, V value);
    ResourceLocation getKey(V value);
    V getValue(ResourceLocation key);
}
