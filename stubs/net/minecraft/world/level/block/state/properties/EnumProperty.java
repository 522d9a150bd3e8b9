// Stand-in for Minecraft 1.20.1's EnumProperty: only the members the mod calls, working in memory.
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    public EnumProperty(String name) { super(name); }
}
