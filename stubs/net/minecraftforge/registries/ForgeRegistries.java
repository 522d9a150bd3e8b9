// Stand-in for Forge 1.20.1's ForgeRegistries (items and blocks): only the members the mod calls, working in memory.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = create();
    public static final IForgeRegistry<Block> BLOCKS = create();

    private static <V> IForgeRegistry<V> create() {
        return new IForgeRegistry<>() {
            private final Map<ResourceLocation, V> byId = new HashMap<>();
            private final Map<V, ResourceLocation> ids = new IdentityHashMap<>();

            @Override public void register(String key, V value) {
                ResourceLocation id = new ResourceLocation(key);
                byId.put(id, value);
                ids.put(value, id);
            }
            @Override public ResourceLocation getKey(V value) { return ids.get(value); }
            // An unknown key gives null here, while Forge's block and item registries give their
            // default value, air.
            @Override public V getValue(ResourceLocation key) { return byId.get(key); }
        };
    }
}
