// Stand-in for Minecraft 1.20.1's ScreenshotRecorder (class_318): copies the framebuffer into an image.
package net.minecraft;

/** Reads framebuffers into images. */
public class class_318 {
    private class_318() {
    }

    /** Copies the framebuffer's current pixels into a new {@link class_1011} of the same size. */
    public static class_1011 method_1663(class_276 framebuffer) {
        int width = framebuffer.stubs_width();
        int height = framebuffer.stubs_height();
        int[] argb = framebuffer.stubs_pixels();
        class_1011 image = new class_1011(width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The framebuffer's rows already run top-down, so no flip is needed.
                image.stubs_setAbgr(x, y, class_1011.swapRedBlue(argb[y * width + x] | 0xFF000000));
            }
        }
        return image;
    }
}
