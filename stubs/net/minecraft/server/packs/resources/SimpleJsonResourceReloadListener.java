// Stand-in for Minecraft 1.20.1's SimpleJsonResourceReloadListener: every <directory>/*.json, parsed; a file that fails is logged and skipped: only the members the mod calls, working in memory.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

public abstract class SimpleJsonResourceReloadListener extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    @Override
    protected Map<ResourceLocation, JsonElement> m_5944_(ResourceManager rm, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> out = new HashMap<>();
        rm.m_214159_(directory, id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(),
                    path.substring(directory.length() + 1, path.length() - ".json".length()));
            try (Reader reader = resource.m_215508_()) {
                // Gson.fromJson reads leniently, so this stub takes some malformed JSON, such as
                // comments or unquoted names, that the game's strict GsonHelper parse rejects and
                // logs.
                JsonElement json = gson.fromJson(reader, JsonElement.class);
                if (json == null) throw new IllegalStateException("empty file");
                out.put(id, json);
            } catch (Exception e) {
                LOGGER.error("Couldn't parse data file {} from {}", id, file, e);
            }
        });
        return out;
    }
}
