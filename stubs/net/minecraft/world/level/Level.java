// Stand-in for Minecraft 1.20.1's Level: blocks over a superflat ground, block entities, entities, a clock; every chunk loaded unless unloaded: only the members the mod calls, working in memory.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = new ResourceKey<>(new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = new ResourceKey<>(new ResourceLocation("the_end"));

    public final RandomSource f_46441_ = RandomSource.m_216335_(System.nanoTime());
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Scoreboard scoreboard;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Set<Long> unloadedChunks = new HashSet<>();
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Scoreboard scoreboard) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.scoreboard = scoreboard;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public MinecraftServer m_7654_() { return null; }
    public boolean m_5776_() { return clientSide; }
    public Scoreboard m_6188_() { return scoreboard; }
    public long m_46467_() { return gameTime; }
    /**
     * Fixed in every dimension here; the game reads them from the dimension type, 0 and 256 in the
     * nether.
     */
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    // ── chunks ──
    private static long chunkKey(int cx, int cz) { return (long) cx << 32 | cz & 0xFFFFFFFFL; }
    public boolean m_7232_(int cx, int cz) { return !unloadedChunks.contains(chunkKey(cx, cz)); }
    public LevelChunk m_6325_(int cx, int cz) { return new LevelChunk(this); }
    /** Stand-in: unloads or reloads a chunk. */
    public void setChunkLoaded(int cx, int cz, boolean loaded) {
        if (loaded) unloadedChunks.remove(chunkKey(cx, cz)); else unloadedChunks.add(chunkKey(cx, cz));
    }

    // ── blocks ──
    /** Superflat: bedrock at the floor, dirt above it, grass on top at y -61. */
    private BlockState ground(int y) {
        if (y == m_141937_()) return Blocks.f_50752_.m_49966_();
        if (y < -61 && y > m_141937_()) return Blocks.f_50493_.m_49966_();
        if (y == -61) return Blocks.f_50440_.m_49966_();
        return Blocks.f_50016_.m_49966_();
    }

    /**
     * Gives plain air outside the build height, where the game gives void air.
     */
    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos.m_121878_());
        return s != null ? s : ground(pos.m_123342_());
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return false;
        BlockPos key = pos.m_7949_();
        if (m_8055_(key).m_60734_() != state.m_60734_()) {
            BlockEntity old = blockEntities.remove(key);
            if (old != null) old.m_7651_();
            if (state.m_60734_() instanceof EntityBlock eb) blockEntities.put(key, eb.m_142194_(key, state));
        }
        blocks.put(key.m_121878_(), state);
        // True even for an unchanged state, with flags ignored; the game returns false then and
        // updates neighbours per flags.
        return true;
    }

    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos.m_7949_()); }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_142346_(Entity entity, GameEvent event, BlockPos pos) {}

    // ── entities ──
    public boolean m_7967_(Entity e) {
        // Added before the event and kept if a handler cancels it; a repeated UUID replaces the
        // old entity. The game adds nothing and returns false in both cases.
        entities.put(e.m_20148_(), e);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this));
        return true;
    }

    protected Entity entityById(UUID id) { return entities.get(id); }

    /** Stand-in: the entity left the world. */
    public void removeEntity(Entity e) { entities.remove(e.m_20148_()); }

    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            // Tests only the position; the game tests whether the bounding box meets the box.
            if (cls.isInstance(e) && box.m_82390_(e.m_20182_()) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> true); }

    /** Stand-in for a level tick: the clock advances and every entity ticks. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities.values())) {
            if (!e.m_213877_()) e.m_8119_();
        }
    }
}
