// Stand-in helper (no game counterpart): a text record of what each software-rendered frame drew.
package stubs.render;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects one line per drawn thing (text, fills, entities, blocks, outline boxes) while a frame is
 * rendered, and keeps the lines of the last finished frame for the console's {@code !frame} and
 * the tests. Lines added outside a frame go to the next frame's record.
 */
public final class FrameLog {
    private static final Object LOCK = new Object();
    private static List<String> current = new ArrayList<>();
    private static List<String> last = List.of();

    private FrameLog() {
    }

    /** Starts a new frame record, dropping lines left over from outside a frame. */
    public static void beginFrame() {
        synchronized (LOCK) {
            current = new ArrayList<>();
        }
    }

    /** Adds one line to the frame being drawn. */
    public static void add(String line) {
        synchronized (LOCK) {
            current.add(line);
        }
    }

    /** Finishes the frame: its lines become {@link #lastFrame()}. */
    public static void endFrame() {
        synchronized (LOCK) {
            last = List.copyOf(current);
            current = new ArrayList<>();
        }
    }

    /** The lines of the last finished frame (immutable). */
    public static List<String> lastFrame() {
        synchronized (LOCK) {
            return last;
        }
    }
}
