// Stand-in for Minecraft 1.20.1's Property (class_2769): a named block state property with its allowed values.
package net.minecraft;

import java.util.List;

/** Properties compare by identity, as in the game. */
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String getName() {
        return name;
    }

    public List<T> getValues() {
        return values;
    }

    /** The name of one value, as written in block state strings. */
    public abstract String name(T value);
}
