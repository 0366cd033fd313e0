// Stand-in for Minecraft 1.20.1's Framebuffer (class_276): a plain in-memory ARGB pixel buffer.
package net.minecraft;

import stubs.render.Raster;

/**
 * The main render target. The software renderer writes ARGB pixels (row 0 at the top) and a depth
 * value per pixel into it.
 */
public class class_276 {
    private int width;
    private int height;
    private int[] pixels;
    private float[] depth;

    /** Creates a framebuffer of the given size, cleared to opaque black. */
    public class_276(int width, int height) {
        resize(width, height);
    }

    /**
     * Makes this framebuffer the target of the following drawing. The software rasterizer always
     * draws to the whole buffer, so {@code setViewport} changes nothing.
     */
    public void method_1235(boolean setViewport) {
        Raster.bind(this);
    }

    /** Width in pixels. */
    public int stubs_width() {
        return width;
    }

    /** Height in pixels. */
    public int stubs_height() {
        return height;
    }

    /** The live ARGB pixels, row-major from the top-left corner. */
    public int[] stubs_pixels() {
        return pixels;
    }

    /** The live per-pixel depth (distance along the view axis; +infinity where nothing was drawn). */
    public float[] stubs_depth() {
        return depth;
    }

    /** Resizes to {@code width x height} (at least 1x1) if the size differs; the content is cleared then. */
    public void stubs_ensureSize(int width, int height) {
        if (width != this.width || height != this.height) {
            resize(width, height);
        }
    }

    private void resize(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        this.pixels = new int[this.width * this.height];
        this.depth = new float[this.width * this.height];
        java.util.Arrays.fill(pixels, 0xFF000000);
        java.util.Arrays.fill(depth, Float.POSITIVE_INFINITY);
    }
}
