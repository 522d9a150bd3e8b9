// Stand-in for Minecraft 1.20.1's Path: only the members the mod calls, working in memory.
package net.minecraft.world.level.pathfinder;

import java.util.List;

public class Path {
    private final List<Node> nodes;
    private int next;

    public Path(List<Node> nodes) { this.nodes = nodes; }

    public Node m_77375_(int i) { return nodes.get(i); }
    public int m_77398_() { return nodes.size(); }
    public int m_77399_() { return next; }
    public boolean m_77392_() { return next >= nodes.size(); }
}
