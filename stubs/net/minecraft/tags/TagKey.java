// Stand-in for Minecraft 1.20.1's TagKey; the tag contents are the ones the server loaded from tags/blocks, plus the built-in ones: only the members the mod calls, working in memory.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Two keys with the same location are not equal here, unlike the game's record, which compares
 * registry and location.
 */
public final class TagKey<T> {
    /** Loaded tag contents by tag id (ids of members). */
    public static final Map<ResourceLocation, Set<ResourceLocation>> LOADED = new HashMap<>();

    private final ResourceLocation location;
    private final Set<ResourceLocation> builtIn = new HashSet<>();

    TagKey(ResourceLocation location, String... members) {
        this.location = location;
        for (String m : members) builtIn.add(new ResourceLocation(m));
    }

    public boolean contains(ResourceLocation id) {
        return builtIn.contains(id) || LOADED.getOrDefault(location, Set.of()).contains(id);
    }
}
