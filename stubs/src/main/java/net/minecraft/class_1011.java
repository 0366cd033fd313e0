// Stand-in for Minecraft 1.20.1's NativeImage (class_1011): an in-memory ARGB image.
package net.minecraft;

public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] argb;

    /** An image over {@code argb}, row-major from the top-left. */
    public class_1011(int width, int height, int[] argb) {
        this.width = width;
        this.height = height;
        this.argb = argb;
    }

    /** Width in pixels. */
    public int method_4307() {
        return width;
    }

    /** Height in pixels. */
    public int method_4323() {
        return height;
    }

    /** A copy of the ARGB pixels, the layout {@code BufferedImage.setRGB} expects. */
    public int[] method_4322() {
        return argb.clone();
    }

    /** Frees the pixels; any later access throws. */
    @Override
    public void close() {
        argb = null;
    }
}
