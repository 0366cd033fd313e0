// Stand-in for Minecraft 1.20.1's Property (class_2769): a named block state property with its allowed values.
package net.minecraft;

import java.util.List;

/** A block state property, e.g. facing. Properties compare by identity, as in the game. */
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    /** A property with its name and allowed values. */
    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    /** The property's name, e.g. "facing". */
    public String getName() {
        return name;
    }

    /** The allowed values. */
    public List<T> getValues() {
        return values;
    }

    /** The name of one value, as written in block state strings. */
    public abstract String name(T value);

    @Override
    public String toString() {
        return "Property{name=" + name + ", values=" + values + "}";
    }
}
