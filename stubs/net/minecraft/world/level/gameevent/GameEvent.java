// Stand-in for Minecraft 1.20.1's GameEvent: only the members the mod calls, working in memory.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static final GameEvent f_157793_ = new GameEvent();
    public static final GameEvent f_157796_ = new GameEvent();
}
