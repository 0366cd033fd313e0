// Stand-in for Minecraft 1.20.1's RegistryKey (class_5321): a registry id paired with an entry id.
package net.minecraft;

import java.util.Objects;

/** Registries themselves live in minecraft:root. */
public class class_5321<T> {
    /** Id of the registry of registries. */
    public static final class_2960 ROOT = new class_2960("minecraft", "root");

    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = Objects.requireNonNull(registry);
        this.value = Objects.requireNonNull(value);
    }

    /** of: the key of an entry in the given registry. */
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return new class_5321<>(registry.value, value);
    }

    /** ofRegistry: the key of a registry (an entry of minecraft:root). */
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registry) {
        return new class_5321<>(ROOT, registry);
    }

    /** getValue: the entry id. */
    public class_2960 method_29177() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5321<?> other && registry.equals(other.registry) && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return registry.hashCode() * 31 + value.hashCode();
    }
}
