// Stand-in for Minecraft 1.20.1's DefaultedRegistry (class_7922): a registry that answers unknown ids with a default entry.
package net.minecraft;

public class class_7922<T> extends class_2378<T> {
    private final class_2960 defaultId;

    public class_7922(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
        super(key);
        this.defaultId = defaultId;
    }

    /** The default entry itself (air for items). */
    public T getDefaultValue() {
        return method_10223(defaultId);
    }

    /** get: the value with the id, else the default entry. */
    @Override
    public T method_10223(class_2960 id) {
        T value = super.method_10223(id);
        return value != null ? value : super.method_10223(defaultId);
    }

    /** getId: the id of the value, else the default id. */
    @Override
    public class_2960 method_10221(T value) {
        class_2960 id = super.method_10221(value);
        return id != null ? id : defaultId;
    }
}
