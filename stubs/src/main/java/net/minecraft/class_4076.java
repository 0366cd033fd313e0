// Stand-in for Minecraft 1.20.1's ChunkSectionPos (class_4076): block to chunk coordinate conversions.
package net.minecraft;

public final class class_4076 {
    private class_4076() {
    }

    /** getSectionCoord(int): the chunk coordinate of a block coordinate. */
    public static int method_18675(int coord) {
        return coord >> 4;
    }

    /** getSectionCoord(double): the chunk coordinate of a position. */
    public static int method_32204(double coord) {
        return method_18675((int) Math.floor(coord));
    }
}
