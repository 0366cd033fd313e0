// Stand-in for Minecraft 1.20.1's NativeImage (class_1011): an in-memory RGBA image.
package net.minecraft;

/**
 * An image held in memory. Pixels are stored as ABGR ints (the RGBA byte order of the native
 * format read as little-endian ints); {@link #method_4322()} hands them out as ARGB.
 */
public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] abgr;

    /** Creates a transparent image of the given size. */
    public class_1011(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid image size " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
        this.abgr = new int[width * height];
    }

    /** Width in pixels. */
    public int method_4307() {
        return width;
    }

    /** Height in pixels. */
    public int method_4323() {
        return height;
    }

    /** Sets one pixel from an ABGR colour. */
    public void stubs_setAbgr(int x, int y, int color) {
        checkOpen();
        abgr[y * width + x] = color;
    }

    /**
     * All pixels, row-major from the top-left, converted to ARGB ints: the layout
     * {@code BufferedImage.setRGB} expects, which is how the mod's encoder uses them.
     */
    public int[] method_4322() {
        checkOpen();
        int[] out = new int[abgr.length];
        for (int i = 0; i < abgr.length; i++) {
            out[i] = swapRedBlue(abgr[i]);
        }
        return out;
    }

    /** Frees the pixels; any later access throws. */
    @Override
    public void close() {
        abgr = null;
    }

    /** Converts ARGB to ABGR and back (the same swap of the red and blue bytes). */
    public static int swapRedBlue(int color) {
        return (color & 0xFF00FF00) | ((color & 0xFF) << 16) | ((color >>> 16) & 0xFF);
    }

    private void checkOpen() {
        if (abgr == null) {
            throw new IllegalStateException("Image is not allocated.");
        }
    }
}
