/*
 * Rebuilds the datapack faction definitions on each reload from the JSON files gathered under
 * vr_factions. Each file is parsed into a fresh map, and the shared map is replaced only after all
 * files are read. A file that fails to parse is logged and left out, while the rest still load.
 */
package com.example.villagerecruits.special.datapack;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

/** Loads the datapack factions, {@code vr_factions/*.json} of every namespace, on every reload. */
public class DatapackFactionLoader extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<ResourceLocation, FactionDefinition> DEFINITIONS = new TreeMap<>();

    public DatapackFactionLoader() {
        super(new Gson(), "vr_factions");
    }

    /** The definitions of the last reload, by id. */
    public static Map<ResourceLocation, FactionDefinition> definitions() {
        // A read-only view of the live map, so callers also see later reloads.
        return Collections.unmodifiableMap(DEFINITIONS);
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager rm, ProfilerFiller profiler) {
        Map<ResourceLocation, FactionDefinition> loaded = new TreeMap<>();
        files.forEach((id, json) -> {
            List<String> warnings = new ArrayList<>();
            try {
                loaded.put(id, FactionDefinition.parse(id, json.getAsJsonObject(), warnings));
            } catch (RuntimeException e) {
                LOGGER.error("[village_recruits] skipping faction {}: {}", id, e.getMessage());
                return;
            }
            warnings.forEach(w -> LOGGER.warn("[village_recruits] {}", w));
        });
        DEFINITIONS.clear();
        DEFINITIONS.putAll(loaded);
        LOGGER.info("[village_recruits] loaded {} datapack factions", DEFINITIONS.size());
    }
}
