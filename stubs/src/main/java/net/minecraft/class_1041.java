// Stand-in for Minecraft 1.20.1's Window (class_1041): the game window's handle and size.
package net.minecraft;

/** The game window. The stand-in opens no real window; its size sets the framebuffer's. */
public class class_1041 {
    /**
     * A non-null GLFW handle: GLFW answers attribute queries with "not initialized" (0) for any
     * handle while it is not initialized, so the window never reads as minimized.
     */
    private static final long HANDLE = 1L;
    private final int width;
    private final int height;

    public class_1041(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The GLFW window handle. */
    public long method_4490() {
        return HANDLE;
    }

    /** Width in pixels. */
    public int method_4480() {
        return width;
    }

    /** Height in pixels. */
    public int method_4507() {
        return height;
    }
}
