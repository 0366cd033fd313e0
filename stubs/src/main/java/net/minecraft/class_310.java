// Stand-in for Minecraft 1.20.1's MinecraftClient (class_310): the client's state, its task queue and its tick/frame loop.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The client. One instance per process at a time ({@link #method_1551()}). Its thread runs
 * {@link #stubs_run()}: 20 ticks per second, a frame after each tick, and the queued tasks before
 * each tick. Everything that touches the client world, the player copy or screens runs there.
 */
public class class_310 implements Executor {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static final long TICK_NANOS = 50_000_000L;
    /** The window size of a default vanilla window. */
    private static final int WINDOW_WIDTH = 854;
    private static final int WINDOW_HEIGHT = 480;

    private static volatile class_310 instance;

    public volatile class_638 field_1687;
    public volatile class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public volatile class_437 field_1755;
    public final class_327 field_1772;
    public final class_757 field_1773;

    private final class_1041 window = new class_1041(WINDOW_WIDTH, WINDOW_HEIGHT);
    private final class_276 framebuffer;
    private final class_898 entityRenderDispatcher;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<String> chatLog = Collections.synchronizedList(new ArrayList<>());
    @Nullable
    private volatile class_1297 cameraEntity;
    private volatile boolean windowFocused = true;
    @Nullable
    private volatile class_1132 server;
    @Nullable
    private volatile class_634 networkHandler;
    @Nullable
    private volatile Thread thread;
    private volatile boolean running;
    /**
     * A frame is drawn right after a tick, so it shows the state of that tick: positions are taken
     * fully at their current values.
     */
    private volatile float tickDelta = 1.0F;
    private long ticks;

    public class_310() {
        this.field_1772 = new class_327();
        this.field_1773 = new class_757(this);
        this.framebuffer = new class_276(window.method_4480(), window.method_4507());
        this.entityRenderDispatcher = new class_898();
        instance = this;
    }

    /** The client of this process. */
    public static class_310 method_1551() {
        return instance;
    }

    /** The framebuffer the world and GUI are drawn into. */
    public class_276 method_1522() {
        return framebuffer;
    }

    /** The game window. */
    public class_1041 method_22683() {
        return window;
    }

    /** The entity the camera follows: the player unless something else took it. */
    @Nullable
    public class_1297 method_1560() {
        return cameraEntity;
    }

    /** Moves the camera to an entity (null leaves no camera entity). */
    public void method_1504(@Nullable class_1297 entity) {
        this.cameraEntity = entity;
    }

    /** Builds entity renderers and draws entities. */
    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    /**
     * True while a screen that pauses the game is open in a world that is not opened to LAN, as
     * in singleplayer. Computed from the current state, so other threads see a closed menu at once.
     */
    public boolean method_1493() {
        class_437 screen = field_1755;
        class_1132 hosted = server;
        return hosted != null && field_1687 != null && screen != null && screen.method_25421() && !hosted.method_3860();
    }

    /** Whether the game window has the input focus. */
    public boolean method_1569() {
        return windowFocused;
    }

    /** Gives or takes the window focus (the console's {@code !focus}). */
    public void stubs_setWindowFocused(boolean focused) {
        this.windowFocused = focused;
    }

    /**
     * Opens a screen (null closes the open one). The new screen is sized to the window and laid out
     * from scratch. Call on the client thread.
     */
    public void method_1507(@Nullable class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.stubs_init(this, window.method_4480(), window.method_4507());
        }
    }

    /** Opens the pause menu. */
    public void method_1490() {
        method_1507(new class_433());
    }

    /** The integrated server hosting the world, or null. */
    @Nullable
    public class_1132 method_1576() {
        return server;
    }

    /** Sets the integrated server the client plays on; the start calls it. */
    public void stubs_setServer(@Nullable class_1132 server) {
        this.server = server;
    }

    /** The connection handler while in a world, else null. */
    @Nullable
    public class_634 stubs_networkHandler() {
        return networkHandler;
    }

    /** Sets the connection handler; the start sets it on connect, the handler clears it on disconnect. */
    public void stubs_setNetworkHandler(@Nullable class_634 handler) {
        this.networkHandler = handler;
    }

    /** Runs the task on the client thread: at once when already there, else before the next tick. */
    @Override
    public void execute(Runnable task) {
        if (method_18854()) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    /** Runs the task on the client thread and completes the future with its result. */
    public <V> CompletableFuture<V> method_5385(Supplier<V> task) {
        CompletableFuture<V> future = new CompletableFuture<>();
        execute(() -> {
            try {
                future.complete(task.get());
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        return future;
    }

    /** True on the client thread. */
    public boolean method_18854() {
        return Thread.currentThread() == thread;
    }

    /** The fraction of a tick the current frame is drawn at. */
    public float stubs_tickDelta() {
        return tickDelta;
    }

    /** Client ticks done so far. */
    public long stubs_ticks() {
        return ticks;
    }

    /**
     * Shows a chat or action-bar message the way the stand-in's "screen" shows them: one printed
     * line, also kept for {@link #stubs_chatLog()}.
     */
    public void stubs_showMessage(class_2561 text, boolean overlay) {
        String line = (overlay ? "[ACTION BAR] " : "[CHAT] ") + text.getString();
        chatLog.add(line);
        System.out.println(line);
    }

    /** Every chat and action-bar line shown so far, oldest first (a copy). */
    public List<String> stubs_chatLog() {
        synchronized (chatLog) {
            return new ArrayList<>(chatLog);
        }
    }

    /**
     * Runs the client loop on the calling thread (which becomes the client thread) until
     * {@link #stubs_stopLoop()}.
     */
    public void stubs_run() {
        thread = Thread.currentThread();
        running = true;
        long next = System.nanoTime();
        while (running) {
            runTasks();
            if (!running) {
                break;
            }
            guarded("tick", this::tick);
            guarded("frame", () -> field_1773.method_3192(tickDelta, System.nanoTime(), true));
            next += TICK_NANOS;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                LockSupport.parkNanos(wait);
            } else if (wait < -20 * TICK_NANOS) {
                // More than a second behind (a slow frame, a debugger): skip the lost ticks.
                next = System.nanoTime();
            }
        }
        // Tasks queued while stopping (e.g. the disconnect) still run.
        runTasks();
    }

    /** Ends the client loop after the current tick. */
    public void stubs_stopLoop() {
        running = false;
    }

    /** True while the loop runs. */
    public boolean stubs_isRunning() {
        return running;
    }

    private void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            guarded("task", task);
        }
    }

    /** One client tick: the Fabric tick events around the world's entity ticks. */
    private void tick() {
        ticks++;
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        class_638 world = field_1687;
        // While paused the world stands still, as in singleplayer.
        if (world != null && !method_1493()) {
            world.stubs_tickEntities();
        }
        field_1773.stubs_tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        class_304.stubs_endTick();
    }

    /** A failing task, tick or frame is logged and the loop goes on, so one bug does not end the game. */
    private static void guarded(String what, Runnable action) {
        try {
            action.run();
        } catch (Throwable t) {
            LOGGER.error("Error in client {}", what, t);
        }
    }
}
