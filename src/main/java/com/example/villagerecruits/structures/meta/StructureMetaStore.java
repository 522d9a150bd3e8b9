package com.example.villagerecruits.structures.meta;

/** Entry point of structure meta data; its rules are not part of this code base. */
public final class StructureMetaStore {
    private StructureMetaStore() {}

    /**
     * Empty body: the resource manager is not read and nothing is stored.
     */
    public static void reload(net.minecraft.server.packs.resources.ResourceManager resourceManager) {}
}
