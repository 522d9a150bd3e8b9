// Stand-in for Minecraft 1.20.1's BlockPos: only the members the mod calls, working in memory.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    /**
     * Always a new position, even for a zero offset, where the game gives back this same one.
     */
    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos m_5484_(Direction d, int n) { return m_7918_(d.m_122429_() * n, d.stepY * n, d.m_122431_() * n); }
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
    public BlockPos m_7494_() { return m_6630_(1); }
    public BlockPos m_7495_() { return m_6630_(-1); }
    public BlockPos m_175288_(int newY) { return new BlockPos(x, newY, z); }
    public BlockPos m_7949_() { return this; }

    /** Packed as the game packs it: 26 bits x, 26 bits z, 12 bits y. */
    public long m_121878_() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    public static BlockPos m_122022_(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos m_122178_(int nx, int ny, int nz) { x = nx; y = ny; z = nz; return this; }

        @Override public BlockPos m_7949_() { return new BlockPos(x, y, z); }
    }
}
