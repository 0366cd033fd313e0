// Stand-in for Minecraft 1.20.1's Perspective (class_5498): first or third person camera.
package net.minecraft;

/** The camera perspective; the stand-in only renders from the eyes. */
public enum class_5498 {
    field_26664;
}
