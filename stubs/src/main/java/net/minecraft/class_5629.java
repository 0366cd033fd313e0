// Stand-in for Minecraft 1.20.1's EntityTrackingListener (class_5629): the connection entity updates are sent to.
package net.minecraft;

/** A player's side of entity tracking. */
public interface class_5629 {
    /** getPlayer. */
    class_3222 method_32311();
}
