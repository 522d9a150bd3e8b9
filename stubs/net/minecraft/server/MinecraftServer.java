// Stand-in for Minecraft 1.20.1's MinecraftServer: overworld, nether and end, a world folder, data reloads, level ticks: only the members the mod calls, working in memory.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final List<Path> modPacks;
    private final Scoreboard scoreboard = new Scoreboard();
    private final Commands commands = new Commands();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private int tickCount;

    /** modPacks: the mods' resource folders, loaded before the world's datapacks. */
    public MinecraftServer(Path worldDir, List<Path> modPacks) {
        this.worldDir = worldDir;
        this.modPacks = modPacks;
        for (ResourceKey<Level> key : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            levels.put(key, new ServerLevel(this, key));
        }
    }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public int m_129921_() { return tickCount; }
    public Scoreboard m_129896_() { return scoreboard; }
    public Commands m_129892_() { return commands; }
    public CommandSourceStack m_129893_() { return new CommandSourceStack(this); }
    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.m_78187_()); }

    /** Stand-in start: the world folder, each level's load event, then the data load. */
    public void start() {
        try {
            Files.createDirectories(m_129843_(LevelResource.f_78180_));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ServerLevel level : levels.values()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        reloadResources();
    }

    /** Stand-in data load: block tags, then every reload listener the mods add, over the mods' resources
     *  and each world datapack (a folder with a pack.mcmeta). */
    public void reloadResources() {
        List<Path> packs = new ArrayList<>(modPacks);
        try (Stream<Path> dirs = Files.list(m_129843_(LevelResource.f_78180_))) {
            // Only folder packs are read here, in name order; the game also reads zip datapacks.
            dirs.filter(d -> Files.isRegularFile(d.resolve("pack.mcmeta"))).sorted().forEach(packs::add);
        } catch (IOException e) {
            // no datapacks folder: the mods' resources alone
        }
        ResourceManager rm = new MultiPackResourceManager(packs);
        loadBlockTags(rm);
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        for (PreparableReloadListener listener : event.getListeners()) listener.reload(rm);
    }

    private static void loadBlockTags(ResourceManager rm) {
        Map<ResourceLocation, List<String>> raw = new HashMap<>();
        String dir = "tags/blocks/";
        // Only the last pack's file for each tag reaches this loop; the game joins the values from
        // every pack unless one sets replace.
        for (Map.Entry<ResourceLocation, Resource> e : rm.m_214159_("tags/blocks", id -> id.m_135815_().endsWith(".json")).entrySet()) {
            String path = e.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(e.getKey().m_135827_(), path.substring(dir.length(), path.length() - 5));
            List<String> values = new ArrayList<>();
            try (Reader r = e.getValue().m_215508_()) {
                // Every value must be a plain string here, so an {"id": ...} entry makes the whole
                // file be skipped; the game accepts such entries.
                for (JsonElement v : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("values")) values.add(v.getAsString());
            } catch (Exception ex) {
                continue;
            }
            raw.put(id, values);
        }
        TagKey.LOADED.clear();
        for (ResourceLocation id : raw.keySet()) TagKey.LOADED.put(id, resolve(id, raw, new HashSet<>()));
    }

    private static Set<ResourceLocation> resolve(ResourceLocation id, Map<ResourceLocation, List<String>> raw, Set<ResourceLocation> seen) {
        Set<ResourceLocation> out = new HashSet<>();
        if (!seen.add(id)) return out;
        for (String v : raw.getOrDefault(id, List.of())) {
            if (v.startsWith("#")) out.addAll(resolve(new ResourceLocation(v.substring(1)), raw, seen));
            else out.add(new ResourceLocation(v));
        }
        return out;
    }

    /** Stand-in server tick: the tick count rises, then each level ticks between its START and END tick events. */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
    }

    /** Stand-in stop: each level's dirty saved data is written to its files, then each level's unload event. */
    public void stop() {
        for (ServerLevel level : levels.values()) level.m_8895_().m_78151_();
        for (ServerLevel level : levels.values()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
    }
}
