// Stand-in for Minecraft 1.20.1's Frustum (class_4604): the view volume of one frame.
package net.minecraft;

import org.joml.Vector3f;

import stubs.render.Raster;

/** The volume in front of the near plane and inside the side planes given by the vertical FOV and the aspect. */
public class class_4604 {
    private final class_4184 camera;
    private final float tanHalfY;
    private final float tanHalfX;

    /** The frustum of {@code camera} with a vertical FOV in degrees and a width/height aspect. */
    public class_4604(class_4184 camera, double fovDegrees, float aspect) {
        this.camera = camera;
        this.tanHalfY = (float) Math.tan(Math.toRadians(fovDegrees) / 2.0);
        this.tanHalfX = tanHalfY * aspect;
    }

    /** Whether any part of {@code box} may be seen (conservative: false only when it is surely outside). */
    public boolean stubs_isVisible(class_238 box) {
        // The box is outside when all eight corners lie outside one and the same plane.
        class_243 origin = camera.method_19326();
        Vector3f forward = camera.stubs_forward();
        Vector3f right = camera.stubs_right();
        Vector3f up = camera.stubs_up();
        int[] outside = new int[5];
        for (int i = 0; i < 8; i++) {
            Vector3f p = new Vector3f(
                    (float) (((i & 1) == 0 ? box.field_1323 : box.field_1320) - origin.field_1352),
                    (float) (((i & 2) == 0 ? box.field_1322 : box.field_1325) - origin.field_1351),
                    (float) (((i & 4) == 0 ? box.field_1321 : box.field_1324) - origin.field_1350));
            float x = p.dot(right);
            float y = p.dot(up);
            float z = p.dot(forward);
            outside[0] += z < Raster.NEAR ? 1 : 0;
            outside[1] += x > z * tanHalfX ? 1 : 0;
            outside[2] += x < -z * tanHalfX ? 1 : 0;
            outside[3] += y > z * tanHalfY ? 1 : 0;
            outside[4] += y < -z * tanHalfY ? 1 : 0;
        }
        for (int count : outside) {
            if (count == 8) {
                return false;
            }
        }
        return true;
    }
}
