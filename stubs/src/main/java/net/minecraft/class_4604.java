// Stand-in for Minecraft 1.20.1's Frustum (class_4604): the view volume of one frame.
package net.minecraft;

import org.joml.Vector3f;

/**
 * The volume the camera sees: in front of the near plane and inside the four side planes given by
 * the vertical field of view and the aspect ratio.
 */
public class class_4604 {
    private static final float NEAR = 0.05F;

    private final class_243 origin;
    private final Vector3f forward;
    private final Vector3f right;
    private final Vector3f up;
    private final float tanHalfY;
    private final float tanHalfX;

    /** The frustum of {@code camera} with a vertical FOV in degrees and a width/height aspect. */
    public class_4604(class_4184 camera, double fovDegrees, float aspect) {
        this.origin = camera.method_19326();
        this.forward = camera.stubs_forward();
        this.right = camera.stubs_right();
        this.up = camera.stubs_up();
        this.tanHalfY = (float) Math.tan(Math.toRadians(fovDegrees) / 2.0);
        this.tanHalfX = tanHalfY * aspect;
    }

    /** Whether any part of {@code box} may be seen (conservative: false only when it is surely outside). */
    public boolean stubs_isVisible(class_238 box) {
        float[][] view = new float[8][];
        for (int i = 0; i < 8; i++) {
            float x = (float) (((i & 1) == 0 ? box.field_1323 : box.field_1320) - origin.field_1352);
            float y = (float) (((i & 2) == 0 ? box.field_1322 : box.field_1325) - origin.field_1351);
            float z = (float) (((i & 4) == 0 ? box.field_1321 : box.field_1324) - origin.field_1350);
            Vector3f p = new Vector3f(x, y, z);
            view[i] = new float[] {p.dot(right), p.dot(up), p.dot(forward)};
        }
        // The box is outside when all eight corners lie outside one and the same plane.
        return !allOutside(view, 0) && !allOutside(view, 1) && !allOutside(view, 2)
                && !allOutside(view, 3) && !allOutside(view, 4);
    }

    private boolean allOutside(float[][] corners, int plane) {
        for (float[] c : corners) {
            boolean outside = switch (plane) {
                case 0 -> c[2] < NEAR;
                case 1 -> c[0] > c[2] * tanHalfX;
                case 2 -> c[0] < -c[2] * tanHalfX;
                case 3 -> c[1] > c[2] * tanHalfY;
                default -> c[1] < -c[2] * tanHalfY;
            };
            if (!outside) {
                return false;
            }
        }
        return true;
    }
}
