// Stand-in for Minecraft 1.20.1's Property: only the members the mod calls, working in memory.
package net.minecraft.world.level.block.state.properties;

public class Property<T extends Comparable<T>> {
    private final String name;

    public Property(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
