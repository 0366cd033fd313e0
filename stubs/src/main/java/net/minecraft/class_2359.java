// Stand-in for Minecraft 1.20.1's IndexedIterable (class_2359): an iterable that knows its size.
package net.minecraft;

public interface class_2359<T> extends Iterable<T> {
    /** size. */
    int method_10204();
}
