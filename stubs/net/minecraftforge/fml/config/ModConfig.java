// Stand-in for Forge 1.20.1's ModConfig: only the members the mod calls, working in memory.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type { COMMON }
}
