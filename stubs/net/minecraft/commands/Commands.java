// Stand-in for Minecraft 1.20.1's Commands: knows the reload command only: only the members the mod calls, working in memory.
package net.minecraft.commands;

public class Commands {
    /** Runs a command line, the leading '/' optional; answers 1 when it ran, 0 for an unknown command. */
    public int m_230957_(CommandSourceStack source, String command) {
        String c = command.startsWith("/") ? command.substring(1) : command;
        // Only reload runs here; the game runs every registered command.
        if (!c.trim().equals("reload")) return 0;
        source.m_81377_().reloadResources();
        return 1;
    }
}
