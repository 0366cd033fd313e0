// Stand-in for Minecraft 1.20.1's EntityPose (class_4050): the body pose that decides eye height.
package net.minecraft;

/** The stand-in's entities only stand. */
public enum class_4050 {
    STANDING
}
