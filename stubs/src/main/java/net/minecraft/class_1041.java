// Stand-in for Minecraft 1.20.1's Window (class_1041): the game window's handle and size.
package net.minecraft;

/** The stand-in opens no real window; its size sets the framebuffer's. */
public class class_1041 {
    private final int width;
    private final int height;

    public class_1041(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The GLFW handle: GLFW answers attribute queries for any handle with 0 while not initialized, so it never reads as minimized. */
    public long method_4490() {
        return 1L;
    }

    public int method_4480() {
        return width;
    }

    public int method_4507() {
        return height;
    }
}
