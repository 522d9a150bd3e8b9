// Stand-in for Minecraft 1.20.1's CommandSourceStack: only the members the mod calls, working in memory.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final MinecraftServer server;

    public CommandSourceStack(MinecraftServer server) { this.server = server; }

    public MinecraftServer m_81377_() { return server; }
}
