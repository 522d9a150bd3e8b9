// Stand-in for Minecraft 1.20.1's DimensionDataStorage: only the members the mod calls; the saved data of a level,
// read from and written to <name>.dat in the level's data folder.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final File folder;

    public DimensionDataStorage(File folder) { this.folder = folder; }

    private File file(String name) { return new File(folder, name + ".dat"); }

    /** The cached data, else the data read from its file and handed to load, else a new one from create. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            data = file(name).exists() ? load.apply(read(file(name))) : create.get();
            cache.put(name, data);
        }
        return data;
    }

    private static CompoundTag read(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (CompoundTag) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // An unreadable file throws here; the game logs the error and creates new data
            // instead.
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    /** Writes each dirty saved data to its file. */
    public void m_78151_() {
        folder.mkdirs();
        cache.forEach((name, data) -> data.m_77757_(file(name)));
    }
}
