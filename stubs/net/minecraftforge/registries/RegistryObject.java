// Stand-in for Forge 1.20.1's RegistryObject: only the members the mod calls, working in memory.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final T value;

    public RegistryObject(T value) { this.value = value; }

    @Override public T get() { return value; }
}
