package com.example.villagerecruits.structures.production;

import com.example.villagerecruits.api.DatapackStructureLoader;

import net.minecraft.nbt.CompoundTag;

/** The buildings of the production sites, as the datapacks define them. */
public final class ProductionStructures {
    private ProductionStructures() {}

    /** The structure under that key ({@code width}, {@code depth}, {@code blocks}), or null if none is loaded. */
    public static CompoundTag nbt(String key) {
        // Returns the loader's entry as it stands; a null means no datapack supplied this key, and
        // callers must handle it.
        return DatapackStructureLoader.get(key);
    }
}
