// Stand-in for Minecraft 1.20.1's DirectionProperty: only the members the mod calls, working in memory.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    public DirectionProperty(String name) { super(name); }
}
