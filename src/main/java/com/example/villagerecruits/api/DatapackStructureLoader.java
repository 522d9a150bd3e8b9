/*
 * Parses every JSON file under the vr_structures folder of all datapacks into an NBT structure tag
 * and serves them through a static lookup by resource id. On each reload the method below builds a
 * fresh map, skipping any file that fails to parse, and then swaps the shared map's contents in
 * one step. Callers read structures only through get, between reloads.
 */
package com.example.villagerecruits.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

/**
 * Loads the structures of every datapack namespace from {@code vr_structures/*.json}
 * ({@code width}, {@code depth}, {@code blocks} = [{block, x, y, z}]), kept by key as {@code CompoundTag}s.
 */
public class DatapackStructureLoader extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Shared by every instance and only replaced as a whole at the end of a reload, never edited
     * file by file.
     */
    private static final Map<String, CompoundTag> STRUCTURES = new HashMap<>();

    public DatapackStructureLoader() {
        // The parent only hands this folder's files to the reload method, keyed by namespace and
        // path without folder or extension: data/foo/vr_structures/hut.json becomes foo:hut.
        super(new Gson(), "vr_structures");
    }

    /** The structure loaded under {@code key} ("namespace:path"), or null. */
    public static CompoundTag get(String key) {
        return STRUCTURES.get(key);
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager rm, ProfilerFiller profiler) {
        // Filled separately so the shared map is not touched until every file has been tried.
        Map<String, CompoundTag> loaded = new HashMap<>();
        files.forEach((id, json) -> {
            try {
                JsonObject o = json.getAsJsonObject();
                CompoundTag tag = new CompoundTag();
                // A missing field makes get return null, so getAsInt throws a NullPointerException
                // that the catch below takes.
                tag.m_128405_("width", o.get("width").getAsInt());
                tag.m_128405_("depth", o.get("depth").getAsInt());
                ListTag blocks = new ListTag();
                // A missing blocks array also ends in a NullPointerException; an empty one gives a
                // structure with an empty list.
                for (JsonElement e : o.getAsJsonArray("blocks")) {
                    JsonObject b = e.getAsJsonObject();
                    CompoundTag t = new CompoundTag();
                    t.m_128359_("block", b.get("block").getAsString());
                    t.m_128405_("x", b.get("x").getAsInt());
                    t.m_128405_("y", b.get("y").getAsInt());
                    t.m_128405_("z", b.get("z").getAsInt());
                    blocks.add(t);
                }
                tag.m_128365_("blocks", blocks);
                // Put last, so a file that throws midway never leaves a half-filled tag in the
                // map.
                loaded.put(id.toString(), tag);
            } catch (RuntimeException e) {
                LOGGER.error("[village_recruits] skipping structure {}: {}", id, e.toString());
            }
        });
        // Clearing before the copy drops structures whose files were removed since the previous
        // reload.
        STRUCTURES.clear();
        STRUCTURES.putAll(loaded);
        LOGGER.info("[village_recruits] loaded {} structures", STRUCTURES.size());
    }
}
