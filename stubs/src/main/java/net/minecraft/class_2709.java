// Stand-in for Minecraft 1.20.1's PositionFlag (class_2709): which teleport coordinates are relative.
package net.minecraft;

/** No caller of the stand-in's teleport asks for a relative coordinate, so none is listed. */
public enum class_2709 {
}
