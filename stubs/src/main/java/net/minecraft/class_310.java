// Stand-in for Minecraft 1.20.1's MinecraftClient (class_310): the client's state and its tick/frame loop, which runs the queued tasks.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.LockSupport;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance per process at a time. Its thread runs {@link #stubs_run()}: queued tasks, then a tick
 * and a frame, 20 times a second. Everything touching the client world, player or screens runs there.
 * A task executed on that thread runs bare, so its exception reaches the caller.
 */
public class class_310 extends class_1255 {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static final long TICK_NANOS = 50_000_000L;

    private static volatile class_310 instance;

    public volatile class_638 field_1687;
    public volatile class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public volatile class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757(this);

    /** A default vanilla window's size. */
    private final class_1041 window = new class_1041(854, 480);
    private final class_276 framebuffer = new class_276(window.method_4480(), window.method_4507());
    private final class_898 entityRenderDispatcher = new class_898();
    private final List<String> chatLog = Collections.synchronizedList(new ArrayList<>());
    /** Clickable parts of chat messages by the number shown next to them. */
    private final Map<Integer, class_2558> clickEvents = new ConcurrentHashMap<>();
    private volatile class_1297 cameraEntity;
    private volatile boolean windowFocused = true;
    private volatile class_1132 server;
    private volatile class_634 networkHandler;
    private volatile boolean running;

    public class_310() {
        super(LOGGER, "Error in client {}", "task", false);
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

    public class_1041 method_22683() {
        return window;
    }

    /** The entity the camera follows: the player unless something else took it. */
    @Nullable
    public class_1297 method_1560() {
        return cameraEntity;
    }

    public void method_1504(@Nullable class_1297 entity) {
        this.cameraEntity = entity;
    }

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    /** True while a pausing screen is open in a world not opened to LAN; computed, so other threads see a closed menu at once. */
    public boolean method_1493() {
        class_437 screen = field_1755;
        class_1132 hosted = server;
        return hosted != null && field_1687 != null && screen != null && screen.method_25421() && !hosted.method_3860();
    }

    /** Whether the game window has the input focus. */
    public boolean method_1569() {
        return windowFocused;
    }

    public void stubs_setWindowFocused(boolean focused) {
        this.windowFocused = focused;
    }

    /** Opens a screen (null closes the open one), sized to the window and laid out from scratch. */
    public void method_1507(@Nullable class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.stubs_init(this, window.method_4480(), window.method_4507());
        }
    }

    public void method_1490() {
        method_1507(new class_433());
    }

    /** The integrated server hosting the world, or null. */
    @Nullable
    public class_1132 method_1576() {
        return server;
    }

    public void stubs_setServer(@Nullable class_1132 server) {
        this.server = server;
    }

    /** Null while not in a world. */
    @Nullable
    public class_634 stubs_networkHandler() {
        return networkHandler;
    }

    public void stubs_setNetworkHandler(@Nullable class_634 handler) {
        this.networkHandler = handler;
    }

    /**
     * Shows a chat or action-bar message as one printed line, kept for {@link #stubs_chatLog()}. Chat
     * buttons (text with a click event) are listed under it with a number for the console's {@code !click <n>}, hover-only texts with what they show.
     */
    public void stubs_showMessage(class_2561 text, boolean overlay) {
        show((overlay ? "[ACTION BAR] " : "[CHAT] ") + text.getString());
        listClickables(text);
    }

    private void listClickables(class_2561 text) {
        class_2558 click = text.method_10866().clickEvent();
        if (click != null) {
            int number = clickEvents.size() + 1;
            clickEvents.put(number, click);
            show("  [click " + number + "] " + text.getString() + " -> " + click.action() + " " + click.value());
        } else if (text.method_10866().hoverEvent() != null && text.method_10866().hoverEvent().contents() instanceof class_2561 shown) {
            // What the mouse shows over it.
            show("  [hover] " + text.getString() + " -> " + shown.getString());
        }
        text.getSiblings().forEach(this::listClickables);
    }

    private void show(String line) {
        chatLog.add(line);
        System.out.println(line);
    }

    /** The click event listed under a chat message with this number, or null. */
    @Nullable
    public class_2558 stubs_clickEvent(int number) {
        return clickEvents.get(number);
    }

    /** Every chat and action-bar line shown so far, oldest first (a copy). */
    public List<String> stubs_chatLog() {
        synchronized (chatLog) {
            return new ArrayList<>(chatLog);
        }
    }

    /** Runs the client loop on the calling thread (which becomes the client thread) until {@link #stubs_stopLoop()}. */
    public void stubs_run() {
        setThread(Thread.currentThread());
        running = true;
        long next = System.nanoTime();
        while (running) {
            runTasks();
            if (!running) {
                break;
            }
            safely("tick", this::tick);
            // A frame right after a tick shows that tick's state, so it is drawn at a full tick delta.
            safely("frame", () -> field_1773.method_3192(1.0F, System.nanoTime(), true));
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

    public void stubs_stopLoop() {
        running = false;
    }

    public boolean stubs_isRunning() {
        return running;
    }

    private void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        class_638 world = field_1687;
        // While paused the world stands still, as in singleplayer.
        if (world != null && !method_1493()) {
            world.stubs_tickEntities();
        }
        field_1773.stubs_tick();
        class_304.stubs_endTick();
    }
}
