// Stand-in for Minecraft 1.20.1's Util (class_156): the monotonic millisecond clock.
package net.minecraft;

public final class class_156 {
    private class_156() {
    }

    /** getMeasuringTimeMs: milliseconds from a monotonic clock (not wall time). */
    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }
}
