// Stand-in for Minecraft 1.20.1's Items (a few of the game's items, registered by id): only the members the mod calls, working in memory.
package net.minecraft.world.item;

import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = reg("air", 64);
    public static final Item f_41963_ = reg("ladder", 64);
    public static final Item f_42000_ = reg("torch", 64);
    public static final Item f_42385_ = reg("iron_pickaxe", 1);
    public static final Item f_42386_ = reg("iron_axe", 1);
    public static final Item f_42387_ = reg("iron_hoe", 1);
    public static final Item f_42404_ = reg("wheat_seeds", 64);
    public static final Item f_42405_ = reg("wheat", 64);
    public static final Item f_42406_ = reg("bread", 64);
    public static final Item f_42446_ = reg("bucket", 16);
    public static final Item f_42447_ = reg("water_bucket", 1);
    public static final Item f_42455_ = reg("milk_bucket", 1);
    public static final Item f_42574_ = reg("shears", 1);
    public static final Item f_42799_ = reg("oak_sapling", 64);

    static {
        // Further items of the game, reachable through ForgeRegistries.ITEMS.
        for (String id : new String[] { "oak_log", "cobblestone", "stone", "dirt", "grass_block", "white_wool",
                "raw_iron", "coal" }) {
            reg(id, 64);
        }
    }

    private static Item reg(String id, int max) {
        Item item = new Item(max);
        ForgeRegistries.ITEMS.register(id, item);
        return item;
    }
}
