/*
 * Tests datapack factions: JSON files under a world's datapacks folder become faction definitions
 * when the server starts and again after a reload, and in-game drafts saved through
 * InGameFactionPack are written, listed, deleted and fed into the same definitions map. The first
 * two tests start their own server before reading that shared map through ids().
 */
package com.example.villagerecruits.special.datapack;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.TestWorld;
import com.example.villagerecruits.structures.production.ProductionStructures;
import com.google.gson.JsonParseException;
import java.nio.file.*;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.server.StandInLauncher;
import org.junit.jupiter.api.Test;

class DatapackFactionsTest {
    private static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    /**
     * The key set is copied into a list so assertions compare both the contents and the order as a
     * plain List.
     */
    private static List<?> ids() { return List.copyOf(DatapackFactionLoader.definitions().keySet()); }

    @Test
    void worldDatapackFactionsLoadAtStartAndOnReload() throws Exception {
        // dir is the vr_factions folder of a pack named p under the namespace mine, so good.json
        // is expected to load as mine:good.
        Path world = Files.createTempDirectory("vr-world"), dir = world.resolve("datapacks/p/data/mine/vr_factions");
        write(world.resolve("datapacks/p/pack.mcmeta"), "{}");
        write(dir.resolve("good.json"), "{\"name\":\"Good\"}");
        write(dir.resolve("noname.json"), "{\"color\":1}");
        StandInLauncher.loadMods();
        MinecraftServer server = StandInLauncher.startServer(world);
        // Only mine:good is expected: noname.json has no name and is left out without failing the
        // load.
        assertEquals(List.of(new ResourceLocation("mine:good")), ids());
        write(dir.resolve("late.json"), "{\"name\":\"Late\"}");
        InGameFactionPack.reload(server);
        // The count of 2 (good and late) shows that reload reads the folder again and picks up the
        // new file.
        assertEquals(2, ids().size());
        assertNotNull(ProductionStructures.nbt("vr_production:lumber_camp"));
        server.stop();
    }

    @Test
    void inGameDraftsSaveListAndDelete() throws Exception {
        MinecraftServer server = TestWorld.start();
        // A draft without a name throws, and the next line checks that nothing was written, not
        // even the pack root.
        assertThrows(JsonParseException.class, () -> InGameFactionPack.save(server, "c", InGameFactionPack.parseJson("{}")));
        assertFalse(Files.exists(InGameFactionPack.root(server)));
        // Extra fields such as x are accepted, and the first valid draft gives a result of size 1.
        assertEquals(1, InGameFactionPack.save(server, "c", InGameFactionPack.parseJson("{\"name\":\"C\",\"x\":1}")).size());
        Path meta = InGameFactionPack.root(server).resolve("pack.mcmeta");
        // Overwriting pack.mcmeta and then saving again checks that an existing pack.mcmeta is
        // left as it is.
        Files.writeString(meta, "{\"edited\":1}");
        InGameFactionPack.save(server, "d", InGameFactionPack.parseJson("{\"name\":\"D\"}"));
        assertEquals("{\"edited\":1}", Files.readString(meta));
        assertEquals("C", DatapackFactionLoader.definitions().get(new ResourceLocation("vr_ingame:c")).name);
        assertEquals(List.of("c", "d"), List.copyOf(InGameFactionPack.listDrafts(server).keySet()));
        assertTrue(InGameFactionPack.delete(server, "c"));
        assertEquals(List.of(new ResourceLocation("vr_ingame:d")), ids());
        // Deleting a draft that no longer exists returns false instead of throwing.
        assertFalse(InGameFactionPack.delete(server, "c"));
        server.stop();
    }

    @Test
    void draftIdNameAndJsonRules() throws Exception {
        // sanitize trims and lowercases; each listed input yields null, including null, "normal"
        // and a 33-character id.
        assertEquals("castle", InGameFactionPack.sanitize(" Castle "));
        for (String bad : new String[] {null, "", "a b", "a.b", "../x", "normal", "x".repeat(33)}) {
            assertNull(InGameFactionPack.sanitize(bad), bad);
        }
        // parseJson returns null for a non-object or malformed text rather than throwing.
        assertNull(InGameFactionPack.parseJson("[1]"));
        assertNull(InGameFactionPack.parseJson("{"));
        // A blank name and a non-string name both make FactionDefinition.parse throw.
        for (String json : new String[] {"{\"name\":\" \"}", "{\"name\":3}"}) {
            assertThrows(JsonParseException.class, () -> FactionDefinition.parse(
                    new ResourceLocation("a:b"), InGameFactionPack.parseJson(json), List.of()), json);
        }
        MinecraftServer server = TestWorld.start();
        Path dir = InGameFactionPack.factionsDir(server);
        for (String f : new String[] {"ok.json", "Castle.json", "normal.json", "a.b.json", "note.txt"}) write(dir.resolve(f), "{}");
        // Only ok is listed: non-json files and files whose stem sanitize rejects are skipped.
        assertEquals(List.of("ok"), List.copyOf(InGameFactionPack.listDrafts(server).keySet()));
        server.stop();
    }
}
