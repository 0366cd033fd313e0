// Stand-in for Minecraft 1.20.1's RegistryEntry (class_6880): a registered value with its key.
package net.minecraft;

import java.util.Optional;

public class class_6880<T> {
    private final class_5321<T> key;
    private final T value;

    public class_6880(class_5321<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    /** getKey. */
    public Optional<class_5321<T>> method_40230() {
        return Optional.ofNullable(key);
    }

    public T value() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_6880<?> other && java.util.Objects.equals(other.key, key) && other.value == value;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(key);
    }

    @Override
    public String toString() {
        return "Reference{" + key + "=" + value + "}";
    }
}
