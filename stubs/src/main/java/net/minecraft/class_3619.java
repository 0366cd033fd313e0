// Stand-in for Minecraft 1.20.1's PistonBehavior (class_3619): how pistons treat a block or entity.
package net.minecraft;

/** Piston behaviour; only IGNORE has the intermediary name the mod uses. */
public enum class_3619 {
    /** Pushed normally. */
    NORMAL,
    /** IGNORE: pistons pass through without moving it. */
    field_15975
}
