// Stand-in helper (no game counterpart): the block pass of the software world render.
package stubs.render;

import java.util.Arrays;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_276;
import net.minecraft.class_4184;

import org.joml.Vector3f;

/**
 * Casts one ray per {@link #CELL}x{@link #CELL} pixel cell from the camera through the world's
 * blocks (a voxel walk over {@code getBlockState}) and fills the cell with the colour of the first
 * non-air block, shaded by the side it was hit on and fogged with distance, or with the sky. The
 * cell's depth (distance along the view axis) goes to the framebuffer's depth buffer so entities
 * and outlines behind blocks are hidden.
 */
public final class BlockRaycaster {
    /** Side of the square pixel cell one ray fills; keeps a 854x480 frame at about 16k rays and a few milliseconds. */
    public static final int CELL = 5;
    /** How far (along the view axis) blocks are drawn. */
    public static final float MAX_DEPTH = 48F;
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;
    /** Brightness of faces hit along x, y (top/bottom) and z. */
    private static final float SHADE_X = 0.65F;
    private static final float SHADE_TOP = 1F;
    private static final float SHADE_BOTTOM = 0.5F;
    private static final float SHADE_Z = 0.82F;

    private BlockRaycaster() {
    }

    /** Renders the blocks of {@code world} seen by {@code camera} into {@code framebuffer}. */
    public static void render(class_1937 world, class_276 framebuffer, class_4184 camera, double fovDegrees) {
        int width = framebuffer.stubs_width();
        int height = framebuffer.stubs_height();
        int[] pixels = framebuffer.stubs_pixels();
        float[] depths = framebuffer.stubs_depth();
        Arrays.fill(depths, Float.POSITIVE_INFINITY);
        float focal = (float) (height / 2.0 / Math.tan(Math.toRadians(fovDegrees) / 2.0));
        Vector3f forward = camera.stubs_forward();
        Vector3f right = camera.stubs_right();
        Vector3f up = camera.stubs_up();
        class_243 origin = camera.method_19326();
        float[] hitDepth = new float[1];
        int[] hitColor = new int[1];
        for (int cy = 0; cy < height; cy += CELL) {
            for (int cx = 0; cx < width; cx += CELL) {
                float a = (cx + CELL / 2F - width / 2F) / focal;
                float b = (height / 2F - (cy + CELL / 2F)) / focal;
                // The ray's forward component is 1, so its parameter is the depth along the view.
                float dx = forward.x + right.x * a + up.x * b;
                float dy = forward.y + right.y * a + up.y * b;
                float dz = forward.z + right.z * a + up.z * b;
                int color;
                float depth;
                if (cast(world, origin, dx, dy, dz, hitDepth, hitColor)) {
                    depth = hitDepth[0];
                    color = hitColor[0];
                } else {
                    depth = Float.POSITIVE_INFINITY;
                    color = sky(dy / (float) Math.sqrt(dx * dx + dy * dy + dz * dz));
                }
                int maxY = Math.min(height, cy + CELL);
                int maxX = Math.min(width, cx + CELL);
                for (int y = cy; y < maxY; y++) {
                    int row = y * width;
                    for (int x = cx; x < maxX; x++) {
                        pixels[row + x] = color;
                        depths[row + x] = depth;
                    }
                }
            }
        }
    }

    /** Sky colour for a ray with the given (normalised) upward component: paler near the horizon. */
    public static int sky(float upward) {
        float t = Math.max(0F, Math.min(1F, upward));
        int r = Math.round(0xB4 + (0x5A - 0xB4) * t);
        int g = Math.round(0xD0 + (0x8C - 0xD0) * t);
        int b = 0xFF;
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    /**
     * Walks the voxels along the ray; on a hit stores the depth and colour and returns
     * true. The camera's own voxel is skipped so a camera inside a block still sees out.
     */
    private static boolean cast(class_1937 world, class_243 origin, float dx, float dy, float dz, float[] depthOut, int[] colorOut) {
        double x0 = origin.field_1352;
        double y0 = origin.field_1351;
        double z0 = origin.field_1350;
        int ix = (int) Math.floor(x0);
        int iy = (int) Math.floor(y0);
        int iz = (int) Math.floor(z0);
        int stepX = dx > 0 ? 1 : -1;
        int stepY = dy > 0 ? 1 : -1;
        int stepZ = dz > 0 ? 1 : -1;
        double tDeltaX = dx == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dx);
        double tDeltaY = dy == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dy);
        double tDeltaZ = dz == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dz);
        double tMaxX = dx == 0 ? Double.POSITIVE_INFINITY : (dx > 0 ? ix + 1 - x0 : x0 - ix) * tDeltaX;
        double tMaxY = dy == 0 ? Double.POSITIVE_INFINITY : (dy > 0 ? iy + 1 - y0 : y0 - iy) * tDeltaY;
        double tMaxZ = dz == 0 ? Double.POSITIVE_INFINITY : (dz > 0 ? iz + 1 - z0 : z0 - iz) * tDeltaZ;
        while (true) {
            double t;
            float shade;
            if (tMaxX < tMaxY && tMaxX < tMaxZ) {
                t = tMaxX;
                ix += stepX;
                tMaxX += tDeltaX;
                shade = SHADE_X;
            } else if (tMaxY < tMaxZ) {
                t = tMaxY;
                iy += stepY;
                tMaxY += tDeltaY;
                // Moving down enters a block through its top face.
                shade = stepY < 0 ? SHADE_TOP : SHADE_BOTTOM;
            } else {
                t = tMaxZ;
                iz += stepZ;
                tMaxZ += tDeltaZ;
                shade = SHADE_Z;
            }
            if (t > MAX_DEPTH) {
                return false;
            }
            if (iy < MIN_Y || iy >= MAX_Y) {
                // Leaving the build height: nothing more can be hit in this direction.
                if ((iy < MIN_Y && stepY < 0) || (iy >= MAX_Y && stepY > 0)) {
                    return false;
                }
                continue;
            }
            class_2680 state = world.method_8320(new class_2338(ix, iy, iz));
            if (state != null && !state.method_26215()) {
                int base = BlockColors.shade(BlockColors.color(state), shade);
                // Distance fog toward the horizon sky colour.
                float fog = (float) (t / MAX_DEPTH);
                fog = fog * fog * 0.7F;
                depthOut[0] = (float) t;
                colorOut[0] = mix(base, sky(0F), fog);
                return true;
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
