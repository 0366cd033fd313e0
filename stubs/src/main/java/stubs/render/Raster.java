// Stand-in helper (no game counterpart): the software rasterizer behind the stand-in's rendering.
package stubs.render;

import net.minecraft.class_243;
import net.minecraft.class_276;
import net.minecraft.class_4184;

import org.joml.Vector3f;

/**
 * Draws into the framebuffer bound by {@code class_276.method_1235}, on the render thread. The
 * world pass projects camera-relative points (pinhole camera, vertical FOV) and depth tests them;
 * GUI drawing uses screen pixels.
 */
public final class Raster {
    /** Points closer than this along the view axis are clipped. */
    public static final float NEAR = 0.05F;
    private static final class_243 ORIGIN = new class_243(0, 0, 0);

    private static class_276 target;
    private static boolean world;
    private static class_243 cameraPos = ORIGIN;
    private static Vector3f forward;
    private static Vector3f right;
    private static Vector3f up;
    private static float focal;

    private Raster() {
    }

    public static void bind(class_276 framebuffer) {
        target = framebuffer;
    }

    /** Starts the world pass (after a bind): later world geometry is projected from this camera and FOV (degrees). */
    public static void beginWorld(class_4184 camera, double fovDegrees) {
        world = true;
        cameraPos = camera.method_19326();
        forward = camera.stubs_forward();
        right = camera.stubs_right();
        up = camera.stubs_up();
        focal = (float) (target.stubs_height() / 2.0 / Math.tan(Math.toRadians(fovDegrees) / 2.0));
    }

    public static void endWorld() {
        world = false;
        cameraPos = ORIGIN;
    }

    /** The camera position of the world pass (the origin outside it); camera-relative points plus this are world points. */
    public static class_243 cameraPos() {
        return cameraPos;
    }

    /**
     * The world pass's ray through screen point (x, y): forward plus right and up scaled by the point's
     * offset from the centre over the focal length, so its forward component is 1 and a ray parameter
     * along it is the depth along the view.
     */
    static Vector3f viewRay(float x, float y) {
        float a = (x - target.stubs_width() / 2F) / focal;
        float b = (target.stubs_height() / 2F - y) / focal;
        return new Vector3f(forward.x + right.x * a + up.x * b, forward.y + right.y * a + up.y * b,
                forward.z + right.z * a + up.z * b);
    }

    /** A camera-relative world point in view space: x right, y up, z depth along the view. */
    private static Vector3f toView(Vector3f relative) {
        return new Vector3f(relative.dot(right), relative.dot(up), relative.dot(forward));
    }

    /** Projects a view-space point (z > 0) to screen pixels; z is kept as depth. */
    private static Vector3f toScreen(Vector3f view) {
        return new Vector3f(target.stubs_width() / 2F + view.x / view.z * focal,
                target.stubs_height() / 2F - view.y / view.z * focal, view.z);
    }

    /** Screen position of a camera-relative world point, or null outside the world pass or behind the near plane. */
    public static Vector3f project(Vector3f relative) {
        if (!world) {
            return null;
        }
        Vector3f view = toView(relative);
        return view.z < NEAR ? null : toScreen(view);
    }

    /** Blends an ARGB colour over the rectangle [x1, x2) x [y1, y2), clipped to the target. */
    public static void fillRect(int x1, int y1, int x2, int y2, int argb) {
        int width = target.stubs_width();
        int[] pixels = target.stubs_pixels();
        for (int y = Math.max(0, Math.min(y1, y2)); y < Math.min(target.stubs_height(), Math.max(y1, y2)); y++) {
            for (int x = Math.max(0, Math.min(x1, x2)); x < Math.min(width, Math.max(x1, x2)); x++) {
                pixels[y * width + x] = blend(pixels[y * width + x], argb);
            }
        }
    }

    /** Blends one pixel if it lies on the target and passes the depth test (depth <= 0 skips the test). */
    public static void plot(int x, int y, float depth, int argb) {
        int width = target.stubs_width();
        if (x < 0 || y < 0 || x >= width || y >= target.stubs_height()) {
            return;
        }
        int i = y * width + x;
        float[] depths = target.stubs_depth();
        if (depth > 0) {
            // A small bias lets outlines drawn on a surface win against that surface.
            if (depth > depths[i] + 0.02F) {
                return;
            }
            if ((argb >>> 24) == 0xFF) {
                depths[i] = depth;
            }
        }
        target.stubs_pixels()[i] = blend(target.stubs_pixels()[i], argb);
    }

    /** {@code src} (ARGB with alpha) over {@code dst}; the result is opaque. */
    private static int blend(int dst, int src) {
        int alpha = src >>> 24;
        if (alpha == 0xFF) {
            return src;
        }
        if (alpha == 0) {
            return dst;
        }
        int inv = 255 - alpha;
        int r = (((src >> 16) & 0xFF) * alpha + ((dst >> 16) & 0xFF) * inv) / 255;
        int g = (((src >> 8) & 0xFF) * alpha + ((dst >> 8) & 0xFF) * inv) / 255;
        int b = ((src & 0xFF) * alpha + (dst & 0xFF) * inv) / 255;
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    /** Fills a screen-space convex quad (depth <= 0: no depth test). */
    public static void fillScreenQuad(Vector3f a, Vector3f b, Vector3f c, Vector3f d, float depth, int argb) {
        fillTriangle(a, b, c, depth, argb);
        fillTriangle(a, c, d, depth, argb);
    }

    private static void fillTriangle(Vector3f a, Vector3f b, Vector3f c, float depth, int argb) {
        float area = edge(a, b, c.x, c.y);
        if (Math.abs(area) < 1e-6F) {
            return;
        }
        int minX = Math.max(0, (int) Math.floor(Math.min(a.x, Math.min(b.x, c.x))));
        int maxX = Math.min(target.stubs_width() - 1, (int) Math.ceil(Math.max(a.x, Math.max(b.x, c.x))));
        int minY = Math.max(0, (int) Math.floor(Math.min(a.y, Math.min(b.y, c.y))));
        int maxY = Math.min(target.stubs_height() - 1, (int) Math.ceil(Math.max(a.y, Math.max(b.y, c.y))));
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                float px = x + 0.5F;
                float py = y + 0.5F;
                float w0 = edge(b, c, px, py);
                float w1 = edge(c, a, px, py);
                float w2 = edge(a, b, px, py);
                // Inside when all edge functions share the triangle's winding sign.
                if (area > 0 ? (w0 >= 0 && w1 >= 0 && w2 >= 0) : (w0 <= 0 && w1 <= 0 && w2 <= 0)) {
                    plot(x, y, depth, argb);
                }
            }
        }
    }

    private static float edge(Vector3f a, Vector3f b, float x, float y) {
        return (b.x - a.x) * (y - a.y) - (b.y - a.y) * (x - a.x);
    }

    /** Draws a screen-space line with per-pixel depth interpolated between the ends (depth <= 0: none). */
    public static void screenLine(Vector3f a, Vector3f b, int argb) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        // Far-off or degenerate lines are capped so a wild projection cannot stall the frame.
        int steps = Math.min(Math.max((int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy))), 1), 4096);
        for (int i = 0; i <= steps; i++) {
            float t = i / (float) steps;
            float depth = a.z <= 0 ? 0 : a.z + (b.z - a.z) * t;
            plot(Math.round(a.x + dx * t), Math.round(a.y + dy * t), depth, argb);
        }
    }

    /** Draws a camera-relative world line, clipped at the near plane and depth tested. */
    public static void worldLine(Vector3f from, Vector3f to, int argb) {
        if (!world) {
            return;
        }
        Vector3f a = toView(from);
        Vector3f b = toView(to);
        if (a.z < NEAR && b.z < NEAR) {
            return;
        }
        // Clip the part behind the near plane so the projection stays finite.
        if (a.z < NEAR) {
            a = new Vector3f(a).lerp(b, (NEAR - a.z) / (b.z - a.z));
        } else if (b.z < NEAR) {
            b = new Vector3f(b).lerp(a, (NEAR - b.z) / (a.z - b.z));
        }
        screenLine(toScreen(a), toScreen(b), argb);
    }

    /** Fills a camera-relative world quad (skipped if any corner is behind the near plane), depth tested. */
    public static void worldQuad(Vector3f a, Vector3f b, Vector3f c, Vector3f d, int argb) {
        if (!world) {
            return;
        }
        Vector3f va = toView(a);
        Vector3f vb = toView(b);
        Vector3f vc = toView(c);
        Vector3f vd = toView(d);
        if (va.z < NEAR || vb.z < NEAR || vc.z < NEAR || vd.z < NEAR) {
            return;
        }
        fillScreenQuad(toScreen(va), toScreen(vb), toScreen(vc), toScreen(vd), (va.z + vb.z + vc.z + vd.z) / 4F, argb);
    }
}
