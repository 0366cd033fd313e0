// Stand-in for Minecraft 1.20.1's VertexConsumer (class_4588): receives geometry to draw.
package net.minecraft;

import org.joml.Vector3f;

/** Takes transformed geometry: camera-relative world coordinates in the world pass, screen pixels in the GUI. */
public interface class_4588 {
    /** Draws a line from {@code from} to {@code to} in the given ARGB colour. */
    void stubs_line(Vector3f from, Vector3f to, int argb);

    /** Fills the convex quad a-b-c-d in the given ARGB colour. */
    void stubs_quad(Vector3f a, Vector3f b, Vector3f c, Vector3f d, int argb);
}
