// Stand-in for the server and Forge's mod loading, for the README's start command: only the members the mod calls, working in memory.
package net.minecraftforge.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

public final class StandInLauncher {
    private static final List<String> HOST_PACKAGES = List.of("net.minecraft.", "net.minecraftforge.", "com.mojang.", "com.talhanation.");
    private static boolean modsLoaded;

    private StandInLauncher() {}

    /** Usage: [world folder] [ticks]; defaults run/world and 200. */
    public static void main(String[] args) {
        Path world = Path.of(args.length > 0 ? args[0] : "run/world");
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 200;
        loadMods();
        MinecraftServer server = startServer(world);
        System.out.println("[launcher] ticking " + ticks + " ticks");
        for (int i = 0; i < ticks; i++) server.tickServer();
        server.stop();
        System.out.println("[launcher] stopped");
    }

    /** As Forge does, once: constructs each @Mod class and registers each @Mod.EventBusSubscriber class. */
    public static synchronized void loadMods() {
        if (modsLoaded) return;
        modsLoaded = true;
        for (Class<?> cls : modClasses()) {
            if (cls.isAnnotationPresent(Mod.class)) {
                try {
                    cls.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot construct mod " + cls.getName(), e);
                }
                System.out.println("[launcher] constructed mod " + cls.getAnnotation(Mod.class).value());
            }
            // Every subscriber goes on the game bus here; Forge uses the bus named in the
            // annotation, which may be the mod bus.
            if (cls.isAnnotationPresent(Mod.EventBusSubscriber.class)) MinecraftForge.EVENT_BUS.register(cls);
        }
    }

    /** A server over the world folder, with the mods' src/main/resources as their pack, started. */
    public static MinecraftServer startServer(Path world) {
        MinecraftServer server = new MinecraftServer(world, List.of(Path.of("src/main/resources")));
        server.start();
        return server;
    }

    private static List<Class<?>> modClasses() {
        try {
            Path root = Path.of(StandInLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (Stream<Path> files = Files.walk(root)) {
                // Names with $ are dropped, so nested classes are never constructed or registered,
                // whereas Forge's annotation scan also finds nested @Mod.EventBusSubscriber
                // classes.
                return files.map(p -> root.relativize(p).toString())
                        .filter(n -> n.endsWith(".class") && !n.contains("$"))
                        .map(n -> n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.'))
                        .filter(n -> HOST_PACKAGES.stream().noneMatch(n::startsWith))
                        .sorted()
                        .<Class<?>>map(StandInLauncher::load)
                        .toList();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, StandInLauncher.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
