// Stand-in for Minecraft 1.20.1's State (class_2688): an owner plus one value for each of its properties.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Property values of a state. with() returns the owner's canonical state for the changed values. */
public abstract class class_2688<O, S> {
    protected final O owner;
    private final Map<class_2769<?>, Comparable<?>> entries;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries) {
        this.owner = owner;
        this.entries = Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }

    /** with: throws IllegalArgumentException for a foreign property or value. */
    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (!entries.containsKey(property) || !property.getValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + owner);
        }
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(entries);
        changed.put(property, value);
        return withEntries(changed);
    }

    /** In declaration order. */
    public Map<class_2769<?>, Comparable<?>> getEntries() {
        return entries;
    }

    /** The owner's canonical state with these values. */
    protected abstract S withEntries(Map<class_2769<?>, Comparable<?>> entries);
}
