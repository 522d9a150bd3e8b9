// Stand-in for Minecraft 1.20.1's Entity: only the members the mod calls, working in memory.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public abstract class Entity {
    /** Ids are handed out by a counter, as the game does. */
    private static final AtomicInteger f_19843_ = new AtomicInteger();
    private final int id = f_19843_.incrementAndGet();
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private double x, y, z;
    private float yRot;
    private boolean removed;
    private Component customName;
    public int f_19797_;
    public boolean f_19862_;

    protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public String m_6302_() { return uuid.toString(); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public void m_6034_(double nx, double ny, double nz) { x = nx; y = ny; z = nz; }
    public void m_6021_(double nx, double ny, double nz) { m_6034_(nx, ny, nz); }
    /**
     * The pitch is ignored here; the game also stores it as the x rotation.
     */
    public void m_7678_(double nx, double ny, double nz, float yaw, float pitch) { m_6034_(nx, ny, nz); yRot = yaw; }
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public Direction m_6350_() { return Direction.m_122364_(yRot); }
    public Set<String> m_19880_() { return tags; }
    /**
     * No cap here; the game refuses a new tag once an entity has 1024.
     */
    public boolean m_20049_(String tag) { return tags.add(tag); }
    public Team m_5647_() { return level.m_6188_().m_83500_(m_6302_()); }
    public void m_6593_(Component name) { customName = name; }
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public void m_6074_() { m_146870_(); }
    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }
    /**
     * Counts f_19797_ up itself, where the game's level does that before calling tick.
     */
    public void m_8119_() { f_19797_++; }
}
