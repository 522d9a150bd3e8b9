// Stand-in for Minecraft 1.20.1's LevelResource: only the members the mod calls, working in memory.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource f_78180_ = new LevelResource("datapacks");
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    public LevelResource(String id) { this.id = id; }

    public String m_78187_() { return id; }
}
