// Stand-in for Minecraft 1.20.1's Perspective (class_5498): first or third person camera; the stand-in only renders from the eyes.
package net.minecraft;

public enum class_5498 {
    field_26664;
}
