// Stand-in for Minecraft 1.20.1's WorldRenderer (class_761): only the static outline-box helper.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import stubs.render.FrameLog;

public class class_761 {
    private class_761() {
    }

    /** Draws the twelve edges of {@code box} under the top of {@code matrices} and records the box in the frame log. */
    public static void method_22982(class_4587 matrices, class_4588 vertexConsumer, class_238 box,
                                    float red, float green, float blue, float alpha) {
        Matrix4f matrix = matrices.method_23760().method_23761();
        Vector3f[] corners = new Vector3f[8];
        for (int i = 0; i < 8; i++) {
            float x = (float) ((i & 1) == 0 ? box.field_1323 : box.field_1320);
            float y = (float) ((i & 2) == 0 ? box.field_1322 : box.field_1325);
            float z = (float) ((i & 4) == 0 ? box.field_1321 : box.field_1324);
            corners[i] = matrix.transformPosition(new Vector3f(x, y, z));
        }
        int argb = channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
        // Corners differing in exactly one bit share an edge.
        for (int i = 0; i < 8; i++) {
            for (int bit = 1; bit < 8; bit <<= 1) {
                if ((i & bit) == 0) {
                    vertexConsumer.stubs_line(corners[i], corners[i | bit], argb);
                }
            }
        }
        Vector3f min = new Vector3f(corners[0]).min(corners[7]);
        Vector3f max = new Vector3f(corners[0]).max(corners[7]);
        FrameLog.add("box " + FrameLog.worldPoint(min.x, min.y, min.z) + " " + FrameLog.worldPoint(max.x, max.y, max.z)
                + String.format(" color %08X", argb));
    }

    private static int channel(float value) {
        return Math.round(Math.max(0F, Math.min(1F, value)) * 255F);
    }
}
