// Stand-in for Minecraft 1.20.1's RenderLayer (class_1921): names what kind of geometry a buffer takes.
package net.minecraft;

/** A render layer; the software rasterizer tells lines from faces by the consumer call, so layers carry nothing. */
public class class_1921 {
    private static final class_1921 LINES = new class_1921();
    private static final class_1921 SOLID = new class_1921();

    private class_1921() {
    }

    /** The layer of outline lines. */
    public static class_1921 method_23594() {
        return LINES;
    }

    /** The layer of solid faces (blocks and text). */
    public static class_1921 stubs_solid() {
        return SOLID;
    }
}
