// Stand-in for Forge 1.20.1's Event: only the members the mod calls, working in memory.
package net.minecraftforge.eventbus.api;

public class Event {
}
