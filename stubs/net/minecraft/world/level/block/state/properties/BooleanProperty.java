// Stand-in for Minecraft 1.20.1's BooleanProperty: only the members the mod calls, working in memory.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
    public BooleanProperty(String name) { super(name); }
}
