package k4k.claudecraft.client;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_433;

/**
 * Keeps the game running while agents act.
 *
 * Before acting, the pause menu is closed and the calling thread waits for the client to unpause.
 * While any lease is open, and for a short grace period after the last one is released, the
 * lost-focus pause is suppressed.
 */
public final class PauseControl {
    /** How long after a release the lost-focus pause stays suppressed. */
    private static final long GRACE_MILLIS = 500;
    /** How long to wait for the client to unpause. */
    private static final long UNPAUSE_TIMEOUT_MILLIS = 2000;
    /** Extra wait after unpausing, about one server tick. */
    private static final long SERVER_TICK_MILLIS = 60;

    /** Open acquire calls; while nonzero the lost-focus pause is suppressed. */
    private static final AtomicInteger LEASES = new AtomicInteger();
    private static volatile long graceUntil;

    private PauseControl() {
    }

    /**
     * Closes the pause menu if it is up and blocks the calling thread until the client is unpaused or
     * the timeout passes. Close the result exactly once, or wrap in try-with-resources.
     */
    public static AutoCloseable acquire() throws InterruptedException {
        // The lease is counted before anything else, so the lost-focus pause stays suppressed even
        // while waiting; every return path hands back the same release.
        LEASES.incrementAndGet();
        class_310 client = class_310.method_1551();
        if (!client.method_1493()) {
            // Not paused: return at once without any wait.
            return PauseControl::release;
        }
        // Only the pause menu is closed; other screens are left to the player.
        client.execute(() -> {
            if (client.field_1755 instanceof class_433) {
                client.method_1507(null);
            }
        });
        try {
            long deadline = class_156.method_658() + UNPAUSE_TIMEOUT_MILLIS;
            // Polls every 10 ms for up to 2000 ms.
            while (client.method_1493()) {
                if (class_156.method_658() > deadline) {
                    return PauseControl::release; // still paused: go on anyway.
                }
                TimeUnit.MILLISECONDS.sleep(10);
            }
            TimeUnit.MILLISECONDS.sleep(SERVER_TICK_MILLIS);
            return PauseControl::release;
        } catch (InterruptedException e) {
            // The lease was counted on entry: hand it back, or the pause stays suppressed for good.
            release();
            throw e;
        }
    }

    /** True while a lease is held or within the grace period after the last release. */
    public static boolean suppressLostFocusPause() {
        return LEASES.get() > 0 || class_156.method_658() < graceUntil;
    }

    private static void release() {
        // The grace period is set before the decrement, so suppressLostFocusPause never sees zero
        // leases and an expired grace at the same time.
        graceUntil = class_156.method_658() + GRACE_MILLIS;
        LEASES.decrementAndGet();
    }
}
