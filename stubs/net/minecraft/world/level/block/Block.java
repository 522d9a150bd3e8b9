// Stand-in for Minecraft 1.20.1's Block: only the members the mod calls, working in memory.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block {
    private final boolean collision;
    private BlockState defaultState = new BlockState(this, Map.of());

    /** collision: whether entities bump into it (air and plants do not). */
    public Block(boolean collision) { this.collision = collision; }

    protected final void m_49959_(BlockState state) { defaultState = state; }

    public BlockState m_49966_() { return defaultState; }

    public boolean hasCollision() { return collision; }

    public boolean isAir() { return this == Blocks.f_50016_; }

    /** The item of the same id, or air. */
    public Item m_5456_() {
        Item item = ForgeRegistries.ITEMS.getValue(ForgeRegistries.BLOCKS.getKey(this));
        return item != null ? item : Items.f_41852_;
    }
}
