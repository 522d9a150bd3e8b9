// Stand-in for Minecraft 1.20.1's ServerLevel: only the members the mod calls, working in memory.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, server.m_129896_());
        this.server = server;
        // As the game: the overworld keeps its files in <world>/data, the nether in DIM-1/data, the end in DIM1/data.
        Path root = server.m_129843_(LevelResource.f_78182_);
        Path dir = dimension == f_46429_ ? root.resolve("DIM-1") : dimension == f_46430_ ? root.resolve("DIM1") : root;
        dataStorage = new DimensionDataStorage(dir.resolve("data").toFile());
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public Entity m_8791_(UUID id) { return entityById(id); }
    /**
     * Any loaded chunk counts here; the game also requires the chunk to be entity-ticking.
     */
    public boolean m_143340_(BlockPos pos) { return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
}
