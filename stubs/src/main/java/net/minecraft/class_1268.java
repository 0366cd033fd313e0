// Stand-in for Minecraft 1.20.1's Hand (class_1268): main hand and off hand.
package net.minecraft;

/** The player's hands, main hand first. */
public enum class_1268 {
    MAIN_HAND,
    OFF_HAND
}
