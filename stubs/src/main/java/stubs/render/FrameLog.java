// Stand-in helper (no game counterpart): a text record of what each software-rendered frame drew.
package stubs.render;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_243;

/**
 * Collects one line per drawn thing (text, fills, entities, blocks, outline boxes) while a frame is
 * rendered, and keeps the lines of the last finished frame for the console's {@code !frame}.
 */
public final class FrameLog {
    private static List<String> current = new ArrayList<>();
    private static List<String> last = List.of();

    private FrameLog() {
    }

    /** Starts a new frame record, dropping lines left over from outside a frame. */
    public static synchronized void beginFrame() {
        current = new ArrayList<>();
    }

    public static synchronized void add(String line) {
        current.add(line);
    }

    public static synchronized void endFrame() {
        last = List.copyOf(current);
        current = new ArrayList<>();
    }

    /** Immutable. */
    public static synchronized List<String> lastFrame() {
        return last;
    }

    /** "x y z" (two decimals) of a camera-relative point in world coordinates. */
    public static String worldPoint(double x, double y, double z) {
        class_243 camera = Raster.cameraPos();
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", x + camera.field_1352, y + camera.field_1351, z + camera.field_1350);
    }
}
