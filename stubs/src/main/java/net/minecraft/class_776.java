// Stand-in for Minecraft 1.20.1's BlockRenderManager (class_776): draws a block state as a cube.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import stubs.render.BlockColors;
import stubs.render.FrameLog;
import stubs.render.Raster;

/** Renders block states outside the world (entity-held or entity-shaped blocks). */
public class class_776 {
    /** The unit cube's faces (down, up, north, south, west, east) as corner indices: bit 0 = x, bit 1 = y, bit 2 = z. */
    private static final int[][] FACES = {{0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}, {0, 4, 6, 2}, {1, 3, 7, 5}};
    private static final float[] FACE_SHADE = {0.5F, 1F, 0.8F, 0.8F, 0.6F, 0.6F};

    /** Draws {@code state} as the unit cube under {@code matrices}: the faces toward the camera, shaded by side and light; logs it. */
    public void method_3353(class_2680 state, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        Matrix4f matrix = matrices.method_23760().method_23761();
        Vector3f[] corners = new Vector3f[8];
        for (int i = 0; i < 8; i++) {
            corners[i] = matrix.transformPosition(new Vector3f(i & 1, (i >> 1) & 1, (i >> 2) & 1));
        }
        Vector3f center = matrix.transformPosition(new Vector3f(0.5F, 0.5F, 0.5F));
        int base = BlockColors.shade(BlockColors.color(state), BlockColors.brightness(light));
        class_4588 consumer = vertexConsumers.getBuffer(class_1921.stubs_solid());
        for (int f = 0; f < FACES.length; f++) {
            int[] face = FACES[f];
            Vector3f faceCenter = new Vector3f(corners[face[0]]).add(corners[face[2]]).mul(0.5F);
            // The camera sits at the origin of camera-relative space: a face is seen when its
            // outward direction points back toward the origin.
            if (new Vector3f(faceCenter).sub(center).dot(faceCenter) < 0) {
                consumer.stubs_quad(corners[face[0]], corners[face[1]], corners[face[2]], corners[face[3]],
                        BlockColors.shade(base, FACE_SHADE[f]));
            }
        }
        Vector3f screen = Raster.project(center);
        if (screen != null) {
            // A small marker keeps far-away blocks visible even when their faces cover no pixel.
            for (int dy = -1; dy <= 1; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    Raster.plot(Math.round(screen.x) + dx, Math.round(screen.y) + dy, screen.z, base);
                }
            }
        }
        FrameLog.add("block " + class_2259.method_9685(state) + " at " + FrameLog.worldPoint(center.x, center.y, center.z));
    }
}
