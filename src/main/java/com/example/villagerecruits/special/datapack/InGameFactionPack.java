package com.example.villagerecruits.special.datapack;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;

/**
 * The in-game faction pack. Drafts made in the GUI live in their own
 * loose-file datapack at <code>world/datapacks/vr_ingame</code>:
 *
 * <pre>
 * world/datapacks/vr_ingame/pack.mcmeta
 * world/datapacks/vr_ingame/data/vr_ingame/vr_factions/&lt;id&gt;.json
 * </pre>
 *
 * Saving or deleting a draft triggers a {@code /reload}. Because it is a normal
 * datapack, the files can also be edited by hand and picked up by the next
 * reload. The {@code vr_ingame} namespace identifies the owner, so no id
 * prefixing is needed: the definition always carries its own id.
 */
public final class InGameFactionPack {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().create();

    /** Pack directory under the world's datapacks folder. */
    public static final String PACK = "vr_ingame";
    /** Data namespace - doubles as the faction owner namespace. */
    public static final String NAMESPACE = "vr_ingame";
    /** Data-pack format written to pack.mcmeta. */
    private static final int PACK_FORMAT = 15;

    /** Draft ids are kept file-system safe and usable as resource ids. */
    private static final Pattern VALID_ID = Pattern.compile("[a-z0-9_-]{1,32}");

    private InGameFactionPack() {}

    /** The pack root: {@code <world>/datapacks/vr_ingame}. */
    public static Path root(MinecraftServer server) {
        return server.m_129843_(LevelResource.f_78180_).resolve(PACK);
    }

    /** The drafts directory: {@code <root>/data/vr_ingame/vr_factions}. */
    public static Path factionsDir(MinecraftServer server) {
        return root(server).resolve("data").resolve(NAMESPACE).resolve("vr_factions");
    }

    /** The resource id a draft gets once loaded: {@code vr_ingame:<id>}. */
    public static String fullId(String id) {
        return NAMESPACE + ":" + id;
    }

    /** Path of a draft relative to the world folder, for display. */
    public static String displayPath(String id) {
        return "datapacks/" + PACK + "/data/" + NAMESPACE + "/vr_factions/" + id + ".json";
    }

    /**
     * Normalizes a user-entered draft id, or {@code null} when it cannot be
     * used as a file name and resource id.
     */
    public static String sanitize(String raw) {
        if (raw == null) return null;
        // Lower-casing happens before the pattern check, so "Castle" becomes "castle", but inner
        // spaces or dots still fail and give null.
        String s = raw.trim().toLowerCase(Locale.ROOT);
        // The pattern caps ids at 32 characters and excludes '/', '.', ':' and path separators, so
        // the id can never leave the drafts folder or split the resource id.
        if (!VALID_ID.matcher(s).matches()) return null;
        // 'normal' and '*' are reserved ids, not real files.
        if ("normal".equals(s) || "*".equals(s)) return null;
        return s;
    }

    /** Every draft currently on disk, as id to raw JSON text. */
    public static Map<String, String> listDrafts(MinecraftServer server) {
        Map<String, String> out = new LinkedHashMap<>();
        Path dir = factionsDir(server);
        if (!Files.isDirectory(dir)) return out;
        try (Stream<Path> files = Files.list(dir)) {
            files.filter(p -> p.getFileName().toString().endsWith(".json"))
                    .sorted()
                    .forEach(p -> {
                        String name = p.getFileName().toString();
                        // Strips the ".json" suffix: "castle.json" gives the id "castle".
                        String id = name.substring(0, name.length() - ".json".length());
                        // Files whose names would not pass sanitize unchanged, such as "Castle.json"
                        // or "normal.json", are skipped rather than listed.
                        if (!id.equals(sanitize(id))) return;
                        try {
                            out.put(id, Files.readString(p));
                        } catch (IOException ioe) {
                            // One unreadable file is logged and skipped; the rest of the drafts
                            // are still returned.
                            LOGGER.warn("[village_recruits] cannot read in-game faction '{}': {}", id, ioe.getMessage());
                        }
                    });
        } catch (IOException e) {
            LOGGER.warn("[village_recruits] cannot list in-game factions: {}", e.getMessage());
        }
        return out;
    }

    /**
     * Writes a draft to the pack and triggers a reload. The JSON is validated
     * through the same {@link FactionDefinition#parse} the loader uses before
     * it ever touches disk. Returns the parser warnings.
     */
    public static List<String> save(MinecraftServer server, String id, JsonObject json) throws IOException {
        List<String> warnings = new ArrayList<>();
        // Parsing runs before any disk write, so a draft the loader would reject throws here and
        // nothing is written or reloaded.
        FactionDefinition.parse(new ResourceLocation(NAMESPACE, id), json, warnings);

        Path dir = factionsDir(server);
        Files.createDirectories(dir);
        // The pack meta is written before the draft so the folder is a valid datapack by the time
        // the reload runs.
        writePackMeta(server);
        Files.writeString(dir.resolve(id + ".json"), PRETTY.toJson(json));
        reload(server);
        return warnings;
    }

    /** Deletes a draft and triggers a reload. Returns whether a file existed. */
    public static boolean delete(MinecraftServer server, String id) throws IOException {
        Path file = factionsDir(server).resolve(id + ".json");
        // No reload is triggered when there was nothing to delete.
        if (!Files.deleteIfExists(file)) return false;
        reload(server);
        return true;
    }

    private static void writePackMeta(MinecraftServer server) throws IOException {
        Path meta = root(server).resolve("pack.mcmeta");
        // An existing pack.mcmeta is never overwritten, so hand edits to it survive later saves.
        if (Files.exists(meta)) return;
        JsonObject pack = new JsonObject();
        pack.addProperty("pack_format", PACK_FORMAT);
        pack.addProperty("description", "Village Recruits - factions made in game");
        JsonObject o = new JsonObject();
        o.add("pack", pack);
        Files.createDirectories(root(server));
        Files.writeString(meta, PRETTY.toJson(o));
    }

    /** Reloads the data packs so a draft takes effect right away. */
    public static void reload(MinecraftServer server) {
        server.m_129892_().m_230957_(server.m_129893_(), "reload");
    }

    /** Parses raw request JSON, or {@code null} when it is not an object. */
    public static JsonObject parseJson(String raw) {
        try {
            // Valid JSON that is not an object, such as an array or a number, also ends up as null
            // here.
            return JsonParser.parseString(raw).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }
}
