// Stand-in for Minecraft 1.20.1's PathNavigation: records its target and path; nothing walks: only the members the mod calls, working in memory.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {
    private Path path;
    private BlockPos target;

    /**
     * Always true, with the path left as it was; the game builds a path and returns false when
     * none is found.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        target = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        return true;
    }

    public boolean m_26536_(Path newPath, double speed) { path = newPath; return newPath != null; }

    public Path m_26570_() { return path; }

    /** Stand-in: where the last move order points, or null once stopped. */
    public BlockPos getTargetPos() { return target; }

    public void m_26573_() { path = null; target = null; }
}
