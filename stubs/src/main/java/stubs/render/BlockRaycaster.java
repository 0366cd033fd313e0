// Stand-in helper (no game counterpart): the block pass of the software world render.
package stubs.render;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_276;
import net.minecraft.class_4184;

import org.joml.Vector3f;

/**
 * Casts one ray per pixel cell through the world's blocks and fills the cell with the first
 * non-air block's colour (shaded by side, fogged with distance) or the sky, and its depth, so that
 * entities and outlines behind blocks are hidden.
 */
public final class BlockRaycaster {
    /** Side of a cell in pixels: a 854x480 frame takes about 16k rays. */
    private static final int CELL = 5;
    /** How far (along the view axis) blocks are drawn. */
    private static final float MAX_DEPTH = 48F;

    private BlockRaycaster() {
    }

    /** Renders the blocks of {@code world} seen by {@code camera} into {@code framebuffer}. */
    public static void render(class_1937 world, class_276 framebuffer, class_4184 camera, double fovDegrees) {
        int width = framebuffer.stubs_width();
        int height = framebuffer.stubs_height();
        int[] pixels = framebuffer.stubs_pixels();
        float[] depths = framebuffer.stubs_depth();
        float focal = (float) (height / 2.0 / Math.tan(Math.toRadians(fovDegrees) / 2.0));
        Vector3f forward = camera.stubs_forward();
        Vector3f right = camera.stubs_right();
        Vector3f up = camera.stubs_up();
        class_243 origin = camera.method_19326();
        float[] depth = new float[1];
        for (int cy = 0; cy < height; cy += CELL) {
            for (int cx = 0; cx < width; cx += CELL) {
                float a = (cx + CELL / 2F - width / 2F) / focal;
                float b = (height / 2F - (cy + CELL / 2F)) / focal;
                // The ray's forward component is 1, so its parameter is the depth along the view.
                float[] dir = {forward.x + right.x * a + up.x * b, forward.y + right.y * a + up.y * b,
                        forward.z + right.z * a + up.z * b};
                int color = cast(world, origin, dir, depth);
                if (color == 0) {
                    depth[0] = Float.POSITIVE_INFINITY;
                    color = sky(dir[1] / (float) Math.sqrt(dir[0] * dir[0] + dir[1] * dir[1] + dir[2] * dir[2]));
                }
                for (int y = cy; y < Math.min(height, cy + CELL); y++) {
                    for (int x = cx; x < Math.min(width, cx + CELL); x++) {
                        pixels[y * width + x] = color;
                        depths[y * width + x] = depth[0];
                    }
                }
            }
        }
    }

    /** Sky colour for a ray with the given (normalised) upward component: paler near the horizon. */
    private static int sky(float upward) {
        float t = Math.max(0F, Math.min(1F, upward));
        return 0xFF0000FF | Math.round(0xB4 + (0x5A - 0xB4) * t) << 16 | Math.round(0xD0 + (0x8C - 0xD0) * t) << 8;
    }

    /**
     * Walks the voxels along the ray; on a hit stores the depth and returns the (opaque) colour, else
     * returns 0. The camera's own voxel is skipped so a camera inside a block still sees out.
     */
    private static int cast(class_1937 world, class_243 origin, float[] dir, float[] depthOut) {
        double[] pos = {origin.field_1352, origin.field_1351, origin.field_1350};
        int[] cell = new int[3];
        double[] tDelta = new double[3];
        double[] tMax = new double[3];
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(pos[i]);
            tDelta[i] = 1.0 / Math.abs(dir[i]);
            tMax[i] = dir[i] == 0 ? Double.POSITIVE_INFINITY : (dir[i] > 0 ? cell[i] + 1 - pos[i] : pos[i] - cell[i]) * tDelta[i];
        }
        while (true) {
            int axis = tMax[0] < tMax[1] && tMax[0] < tMax[2] ? 0 : tMax[1] < tMax[2] ? 1 : 2;
            double t = tMax[axis];
            cell[axis] += dir[axis] > 0 ? 1 : -1;
            tMax[axis] += tDelta[axis];
            if (t > MAX_DEPTH) {
                return 0;
            }
            class_2680 state = world.method_8320(new class_2338(cell[0], cell[1], cell[2]));
            if (!state.method_26215()) {
                // Side shading; moving down enters a block through its top face.
                float shade = axis == 0 ? 0.65F : axis == 2 ? 0.82F : dir[1] > 0 ? 0.5F : 1F;
                int base = BlockColors.shade(BlockColors.color(state), shade);
                // Distance fog toward the horizon sky colour.
                float fog = (float) (t / MAX_DEPTH);
                depthOut[0] = (float) t;
                return mix(base, sky(0F), fog * fog * 0.7F);
            }
        }
    }

    private static int mix(int from, int to, float t) {
        int r = Math.round(((from >> 16) & 0xFF) * (1 - t) + ((to >> 16) & 0xFF) * t);
        int g = Math.round(((from >> 8) & 0xFF) * (1 - t) + ((to >> 8) & 0xFF) * t);
        int b = Math.round((from & 0xFF) * (1 - t) + (to & 0xFF) * t);
        return 0xFF000000 | r << 16 | g << 8 | b;
    }
}
