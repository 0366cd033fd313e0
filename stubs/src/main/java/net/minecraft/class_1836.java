// Stand-in for Minecraft 1.20.1's TooltipContext (class_1836): whether tooltips show advanced details.
package net.minecraft;

/** Only BASIC exists: nothing asks for advanced tooltips. */
public interface class_1836 {
    /** BASIC. */
    class_1836 field_8934 = new class_1836() {
    };
}
