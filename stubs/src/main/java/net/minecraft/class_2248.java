// Stand-in for Minecraft 1.20.1's Block (class_2248): a block type with its states, name and item.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** States are made on demand and cached, one per combination of property values, so == compares them. */
public class class_2248 extends class_4970 {
    private final boolean air;
    private final Map<class_2769<?>, Comparable<?>> defaults;
    private final Map<Map<class_2769<?>, Comparable<?>>, class_2680> states = new ConcurrentHashMap<>();

    /** A solid block without properties. */
    public class_2248() {
        this(false, Map.of());
    }

    /** A block with the given property defaults (declaration order kept). */
    protected class_2248(boolean air, Map<class_2769<?>, Comparable<?>> defaults) {
        this.air = air;
        this.defaults = new LinkedHashMap<>(defaults);
    }

    /** getDefaultState. */
    public class_2680 method_9564() {
        return stateFor(defaults);
    }

    /** The canonical state with these property values. */
    class_2680 stateFor(Map<class_2769<?>, Comparable<?>> entries) {
        return states.computeIfAbsent(new LinkedHashMap<>(entries), key -> new class_2680(this, key));
    }

    /** True for air, which rays and entities pass through. */
    public boolean isAir() {
        return air;
    }

    /** "block.namespace.path". */
    public String getTranslationKey() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "block." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }
}
