// Stand-in for Minecraft 1.20.1's Framebuffer (class_276): a plain in-memory ARGB pixel buffer.
package net.minecraft;

import java.util.Arrays;

import stubs.render.Raster;

/** The main render target: ARGB pixels (row 0 at the top) and a depth value per pixel. */
public class class_276 {
    private int width;
    private int height;
    private int[] pixels;
    private float[] depth;

    /** Creates a framebuffer of the given size, cleared to opaque black. */
    public class_276(int width, int height) {
        stubs_ensureSize(width, height);
    }

    /** Makes this framebuffer the drawing target; the rasterizer always draws to the whole buffer, so {@code setViewport} changes nothing. */
    public void method_1235(boolean setViewport) {
        Raster.bind(this);
    }

    public int stubs_width() {
        return width;
    }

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
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        if (w != this.width || h != this.height) {
            this.width = w;
            this.height = h;
            this.pixels = new int[w * h];
            this.depth = new float[w * h];
            stubs_clear();
        }
    }

    /** Clears to opaque black with no depth. */
    public void stubs_clear() {
        Arrays.fill(pixels, 0xFF000000);
        Arrays.fill(depth, Float.POSITIVE_INFINITY);
    }
}
