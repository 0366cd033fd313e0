// Stand-in for Minecraft 1.20.1's Nameable (class_1275): things with a display name.
package net.minecraft;

public interface class_1275 {
    /** getName. */
    class_2561 method_5477();

    /** getCustomName (nullable). */
    class_2561 method_5797();

    /** hasCustomName. */
    boolean method_16914();
}
