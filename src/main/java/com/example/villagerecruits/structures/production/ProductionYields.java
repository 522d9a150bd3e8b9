/*
 * Maps an item stack to what it counts toward, matching only the path of item ids in the
 * "minecraft" namespace. Logs, planks, stone, cobblestone and wool give units of a resource
 * family, a fixed set of ores is marked as ore, and a few farm items get a counter key. Anything
 * else, including empty stacks and other namespaces, gets the shared NONE value. unitsOf
 * multiplies the stack size by the per-item units that classify returns.
 */
package com.example.villagerecruits.structures.production;

import com.example.villagerecruits.economy.materials.ResourceFamily;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** What an item in a production chest is worth to the village, by its item id. */
public final class ProductionYields {
    private ProductionYields() {}

    /**
     * ORE and COUNT values always carry one unit per item; only FAMILY values use other unit
     * counts.
     */
    public enum Kind { ORE, COUNT, FAMILY, NONE }

    public static final class Value {
        public final Kind kind;
        public final ResourceFamily family;
        public final String counterKey;
        public final int unitsPerItem;

        Value(Kind kind, ResourceFamily family, String counterKey, int unitsPerItem) {
            this.kind = kind;
            this.family = family;
            this.counterKey = counterKey;
            this.unitsPerItem = unitsPerItem;
        }
    }

    /**
     * Shared result for everything unclassified; its zero units make unitsOf return 0.
     */
    private static final Value NONE = new Value(Kind.NONE, null, null, 0);
    private static final Set<String> ORES = Set.of("raw_iron", "raw_gold", "raw_copper", "coal", "diamond",
            "emerald", "redstone", "lapis_lazuli");
    /** Counted items and the key they are counted under. */
    private static final Map<String, String> COUNTED = Map.of("wheat", "wheat", "beef", "beef",
            "mutton", "mutton", "leather", "leather", "milk_bucket", "milk");

    public static Value classify(ItemStack stack) {
        String id = itemId(stack);
        // Items from any other namespace are never counted, even when their path ends in "_log" or
        // "_wool".
        if (id == null || !id.startsWith("minecraft:")) return NONE;
        String path = id.substring("minecraft:".length());
        // A log is worth 4 wood units and a plank 1, so a chest of 10 oak logs yields 10 × 4 = 40
        // wood units through unitsOf.
        if (path.endsWith("_log")) return new Value(Kind.FAMILY, ResourceFamily.WOOD, null, 4);
        if (path.endsWith("_planks")) return new Value(Kind.FAMILY, ResourceFamily.WOOD, null, 1);
        if (path.equals("cobblestone") || path.equals("stone")) return new Value(Kind.FAMILY, ResourceFamily.STONE, null, 1);
        if (path.endsWith("_wool")) return new Value(Kind.FAMILY, ResourceFamily.WOOL, null, 1);
        if (ORES.contains(path)) return new Value(Kind.ORE, null, null, 1);
        // milk_bucket is counted under the key "milk"; every other counted item uses its own path
        // as its key.
        if (COUNTED.containsKey(path)) return new Value(Kind.COUNT, null, COUNTED.get(path), 1);
        return NONE;
    }

    /** The item's registry id, or null for an empty stack. */
    public static String itemId(ItemStack stack) {
        if (stack.m_41619_()) return null;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id == null ? null : id.toString();
    }

    public static int unitsOf(ItemStack stack) {
        return stack.m_41613_() * classify(stack).unitsPerItem;
    }
}
