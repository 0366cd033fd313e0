// Stand-in for Minecraft 1.20.1's ScreenshotRecorder (class_318): copies the framebuffer into an image.
package net.minecraft;

public class class_318 {
    private class_318() {
    }

    /** Copies the framebuffer's current pixels into a new image of the same size. */
    public static class_1011 method_1663(class_276 framebuffer) {
        // The framebuffer's rows already run top-down, so no flip is needed.
        return new class_1011(framebuffer.stubs_width(), framebuffer.stubs_height(), framebuffer.stubs_pixels().clone());
    }
}
