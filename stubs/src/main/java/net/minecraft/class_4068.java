// Stand-in for Minecraft 1.20.1's Drawable (class_4068): something drawn each frame.
package net.minecraft;

/** Something a screen draws each frame. */
public interface class_4068 {
    /** Draws into the frame's draw context. */
    void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
