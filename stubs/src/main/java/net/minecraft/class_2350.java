// Stand-in for Minecraft 1.20.1's Direction (class_2350): the six block faces.
package net.minecraft;

import java.util.Locale;

/** Only SOUTH has its intermediary name (the mod's only use). */
public enum class_2350 {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    /** SOUTH. */
    field_11035(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;

    class_2350(int offsetX, int offsetY, int offsetZ) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    /** asString: the lowercase name, e.g. "south". */
    public String method_15434() {
        return this == field_11035 ? "south" : name().toLowerCase(Locale.ROOT);
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getOffsetZ() {
        return offsetZ;
    }

    /**
     * The side whose direction is closest to (x, y, z), that is has the largest dot product with it; on a
     * tie the side earlier in {@code order} wins, so the order is the caller's tie rule.
     */
    public static class_2350 stubs_closest(double x, double y, double z, class_2350... order) {
        class_2350 best = null;
        double bestDot = Double.NEGATIVE_INFINITY;
        for (class_2350 side : order) {
            double dot = side.offsetX * x + side.offsetY * y + side.offsetZ * z;
            if (dot > bestDot) {
                bestDot = dot;
                best = side;
            }
        }
        return best;
    }
}
