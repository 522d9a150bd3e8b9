// Stand-in for Minecraft 1.20.1's Player: only the members the mod calls, working in memory.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
    protected Player() { super(null, null); }
}
