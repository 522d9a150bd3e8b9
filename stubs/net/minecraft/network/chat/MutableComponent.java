// Stand-in for Minecraft 1.20.1's MutableComponent: only the members the mod calls, working in memory.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) { this.text = text; }
}
