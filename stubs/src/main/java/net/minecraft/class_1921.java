// Stand-in for Minecraft 1.20.1's RenderLayer (class_1921): names what kind of geometry a buffer takes.
package net.minecraft;

/** A render layer; the software rasterizer tells lines from faces by the consumer call, so a layer is just its name. */
public class class_1921 {
    private static final class_1921 LINES = new class_1921("lines");
    private static final class_1921 SOLID = new class_1921("solid");

    private final String name;

    private class_1921(String name) {
        this.name = name;
    }

    /** The layer of outline lines. */
    public static class_1921 method_23594() {
        return LINES;
    }

    /** The layer of solid block faces (used by the block renderer). */
    public static class_1921 stubs_solid() {
        return SOLID;
    }

    @Override
    public String toString() {
        return "RenderLayer[" + name + "]";
    }
}
