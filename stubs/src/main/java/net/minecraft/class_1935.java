// Stand-in for Minecraft 1.20.1's ItemConvertible (class_1935): anything that has an item form.
package net.minecraft;

public interface class_1935 {
    /** asItem. */
    class_1792 method_8389();
}
