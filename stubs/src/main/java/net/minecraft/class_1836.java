// Stand-in for Minecraft 1.20.1's TooltipContext (class_1836): whether tooltips show advanced details.
package net.minecraft;

/** Tooltip options. */
@FunctionalInterface
public interface class_1836 {
    /** BASIC: normal tooltips. */
    class_1836 field_8934 = () -> false;
    /** ADVANCED: tooltips with the item id (F3+H). */
    class_1836 ADVANCED = () -> true;

    /** True for advanced tooltips. */
    boolean isAdvanced();
}
