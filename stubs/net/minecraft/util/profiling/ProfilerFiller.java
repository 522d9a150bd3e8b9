// Stand-in for Minecraft 1.20.1's ProfilerFiller: only the members the mod calls, working in memory.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller NONE = new ProfilerFiller() {};
}
