// Stand-in for Minecraft 1.20.1's Formatting (class_124): the chat colours the mod uses.
package net.minecraft;

public enum class_124 {
    /** AQUA. */
    field_1075,
    /** DARK_GRAY. */
    field_1063,
    /** GOLD. */
    field_1065,
    /** GRAY. */
    field_1080,
    /** GREEN. */
    field_1060,
    /** RED. */
    field_1061,
    /** WHITE. */
    field_1068,
    /** YELLOW. */
    field_1054
}
