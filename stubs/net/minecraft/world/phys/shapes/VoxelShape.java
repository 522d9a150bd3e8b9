// Stand-in for Minecraft 1.20.1's VoxelShape (a full block or nothing): only the members the mod calls, working in memory.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(), BLOCK = new VoxelShape();

    public boolean m_83281_() { return this == EMPTY; }
}
