// Stand-in for Minecraft 1.20.1's DynamicRegistryManager (class_5455): every registry of a running game by key.
package net.minecraft;

import java.util.Optional;
import java.util.stream.Stream;

public interface class_5455 {
    /** getOptional. */
    <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key);

    /** streamAllRegistries. */
    Stream<class_6892<?>> method_40311();

    /** Stand-in for DynamicRegistryManager.Immutable (class_5455.class_6890). */
    interface class_6890 extends class_5455 {
    }

    /** Stand-in for DynamicRegistryManager.Entry (class_5455.class_6892): a registry with its key. */
    record class_6892<T>(class_5321<? extends class_2378<T>> comp_350, class_2378<T> comp_351) {
    }
}
