// Stand-in for Minecraft 1.20.1's Perspective (class_5498): first or third person camera; the stand-in only renders from the eyes.
package net.minecraft;

public enum class_5498 {
    field_26664,
    /** Third person from behind: the stand-in still renders from the eyes, but draws the camera entity. */
    field_26665;
}
