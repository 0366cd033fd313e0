// Stand-in for Minecraft 1.20.1's EntityTrackingListener (class_5629): the connection entity updates are sent to.
package net.minecraft;

public interface class_5629 {
    /** getPlayer. */
    class_3222 method_32311();
}
