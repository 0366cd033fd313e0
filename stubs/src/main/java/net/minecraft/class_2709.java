// Stand-in for Minecraft 1.20.1's PositionFlag (class_2709): which teleport coordinates are relative.
package net.minecraft;

public enum class_2709 {
    X,
    Y,
    Z,
    Y_ROT,
    X_ROT
}
