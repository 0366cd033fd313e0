// Stand-in for Minecraft 1.20.1's BlockBox (class_3341): an inclusive box of block positions.
package net.minecraft;

public class class_3341 {
    private final int minX;
    private final int minY;
    private final int minZ;
    private final int maxX;
    private final int maxY;
    private final int maxZ;

    /** Swapped corners are sorted. */
    public class_3341(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        // Swapped corners are sorted silently here, whereas Minecraft's BlockBox first logs an
        // error for inverted bounds and throws in development builds.
        this.minX = Math.min(minX, maxX);
        this.minY = Math.min(minY, maxY);
        this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX);
        this.maxY = Math.max(minY, maxY);
        this.maxZ = Math.max(minZ, maxZ);
    }

    /** create: the box spanning two positions. */
    public static class_3341 method_34390(class_2382 first, class_2382 second) {
        return new class_3341(first.method_10263(), first.method_10264(), first.method_10260(),
                second.method_10263(), second.method_10264(), second.method_10260());
    }

    /** contains (inclusive). */
    public boolean method_14662(class_2382 pos) {
        return pos.method_10263() >= minX && pos.method_10263() <= maxX
                && pos.method_10264() >= minY && pos.method_10264() <= maxY
                && pos.method_10260() >= minZ && pos.method_10260() <= maxZ;
    }

    /** getBlockCountX. */
    public int method_35414() {
        return maxX - minX + 1;
    }

    /** getBlockCountY. */
    public int method_14660() {
        return maxY - minY + 1;
    }

    /** getBlockCountZ. */
    public int method_14663() {
        return maxZ - minZ + 1;
    }

    /** getMinX. */
    public int method_35415() {
        return minX;
    }

    /** getMinY. */
    public int method_35416() {
        return minY;
    }

    /** getMinZ. */
    public int method_35417() {
        return minZ;
    }

    /** getMaxX. */
    public int method_35418() {
        return maxX;
    }

    /** getMaxY. */
    public int method_35419() {
        return maxY;
    }

    /** getMaxZ. */
    public int method_35420() {
        return maxZ;
    }
}
