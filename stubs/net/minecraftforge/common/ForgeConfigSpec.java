// Stand-in for Forge 1.20.1's ForgeConfigSpec: values start at their defaults and are kept in memory: only the members the mod calls, working in memory.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public List<ConfigValue<?>> getValues() { return values; }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();

        /**
         * Forge attaches these lines to the next defined value in the config file; this stub drops
         * them.
         */
        public Builder comment(String... lines) { return this; }
        public Builder push(String section) { path.add(section); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }

        public BooleanValue define(String key, boolean def) { return add(new BooleanValue(key(key), def)); }

        public IntValue defineInRange(String key, int def, int min, int max) {
            if (def < min || def > max) throw new IllegalArgumentException(key + ": default out of range");
            return add(new IntValue(key(key), def));
        }

        private String key(String key) { return path.isEmpty() ? key : String.join(".", path) + "." + key; }
        private <V extends ConfigValue<?>> V add(V v) { values.add(v); return v; }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T def;
        private T value;

        ConfigValue(String path, T def) { this.path = path; this.def = def; this.value = def; }

        public T get() { return value; }
        public void set(T v) { value = v; }
        public T getDefault() { return def; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, Boolean def) { super(path, def); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, Integer def) { super(path, def); }
    }
}
