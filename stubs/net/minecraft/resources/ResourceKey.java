// Stand-in for Minecraft 1.20.1's ResourceKey: only the members the mod calls, working in memory.
package net.minecraft.resources;

public class ResourceKey<T> {
    private final ResourceLocation location;

    /**
     * Keys are not interned and have no equals here, so two keys of one name differ, unlike the
     * game's.
     */
    public ResourceKey(ResourceLocation location) { this.location = location; }

    public ResourceLocation m_135782_() { return location; }

    @Override public String toString() { return "ResourceKey[" + location + "]"; }
}
