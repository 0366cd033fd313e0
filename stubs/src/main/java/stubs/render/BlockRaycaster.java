// Stand-in helper (no game counterpart): the block pass of the software world render.
package stubs.render;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_276;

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

    /** Renders the blocks of {@code world} seen from the world pass's camera ({@link Raster#beginWorld}). */
    public static void render(class_1937 world, class_276 framebuffer) {
        int width = framebuffer.stubs_width();
        int height = framebuffer.stubs_height();
        int[] pixels = framebuffer.stubs_pixels();
        float[] depths = framebuffer.stubs_depth();
        class_243 origin = Raster.cameraPos();
        float[] depth = new float[1];
        for (int cy = 0; cy < height; cy += CELL) {
            for (int cx = 0; cx < width; cx += CELL) {
                // The ray's forward component is 1, so its parameter is the depth along the view.
                Vector3f dir = Raster.viewRay(cx + CELL / 2F, cy + CELL / 2F);
                int color = cast(world, origin, dir, depth);
                if (color == 0) {
                    depth[0] = Float.POSITIVE_INFINITY;
                    color = sky(dir.y / (float) Math.sqrt(dir.x * dir.x + dir.y * dir.y + dir.z * dir.z));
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
     * On a hit stores the depth and returns the (opaque) colour, else returns 0. The camera's own block
     * is skipped so a camera inside a block still sees out; where boundaries meet, z is crossed before y before x.
     */
    private static int cast(class_1937 world, class_243 origin, Vector3f dir, float[] depthOut) {
        class_1937.BlockHit hit = world.stubs_walkBlocks(origin, dir.x, dir.y, dir.z, MAX_DEPTH, true, false, false);
        if (hit == null) {
            return 0;
        }
        // Side shading; moving down enters a block through its top face.
        float shade = hit.axis() == 0 ? 0.65F : hit.axis() == 2 ? 0.82F : dir.y > 0 ? 0.5F : 1F;
        int base = BlockColors.shade(BlockColors.color(hit.state()), shade);
        // Distance fog toward the horizon sky colour.
        float fog = (float) (hit.t() / MAX_DEPTH);
        depthOut[0] = (float) hit.t();
        return mix(base, sky(0F), fog * fog * 0.7F);
    }

    private static int mix(int from, int to, float t) {
        int r = Math.round(((from >> 16) & 0xFF) * (1 - t) + ((to >> 16) & 0xFF) * t);
        int g = Math.round(((from >> 8) & 0xFF) * (1 - t) + ((to >> 8) & 0xFF) * t);
        int b = Math.round((from & 0xFF) * (1 - t) + (to & 0xFF) * t);
        return 0xFF000000 | r << 16 | g << 8 | b;
    }
}
