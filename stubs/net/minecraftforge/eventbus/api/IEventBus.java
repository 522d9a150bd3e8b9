// Stand-in for Forge 1.20.1's IEventBus: only the members the mod calls, working in memory.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** Calls every listener of the event's type. */
    void post(Event event);
}
