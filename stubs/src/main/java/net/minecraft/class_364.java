// Stand-in for Minecraft 1.20.1's Element (class_364): a GUI element that can take the focus.
package net.minecraft;

public interface class_364 {
    /** Whether the element takes typed text (the console's {@code !type} looks for one). */
    default boolean stubs_acceptsText() {
        return false;
    }
}
