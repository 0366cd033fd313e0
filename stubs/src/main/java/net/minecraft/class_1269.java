// Stand-in for Minecraft 1.20.1's ActionResult (class_1269): the outcome of an interaction callback.
package net.minecraft;

/** Interaction result: SUCCESS consumes the action, PASS lets later handlers run, FAIL cancels it. */
public enum class_1269 {
    /** SUCCESS. */
    field_5812,
    /** PASS. */
    field_5811,
    /** FAIL. */
    field_5814
}
