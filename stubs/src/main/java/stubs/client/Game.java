// Stand-in for the game's start-up (the part of Minecraft's Main and MinecraftClient that opens a singleplayer world), used by the start and the tests.
package stubs.client;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1132;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

import stubs.net.ChatCommandC2S;
import stubs.net.Connection;

/**
 * A running game: the client (its loop on the "Render thread") playing the singleplayer world
 * {@code <gameDir>/saves/world} on the integrated server, as the host player "Player".
 * {@link #start(Path)} is what the tests' fixture uses; {@link Main} adds the console on top.
 */
public final class Game {
    /** The host's UUID: derived from the name, as for offline players, so it is the same every run. */
    public static final UUID HOST_UUID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
    public static final String HOST_NAME = "Player";
    private static final long JOIN_TIMEOUT_MILLIS = 20_000;
    private static final long SYNC_TIMEOUT_MILLIS = 5_000;
    /** A round trip on this channel proves that the packets sent before it were handled. */
    private static final class_2960 SYNC_CHANNEL = new class_2960("stubs", "sync");
    private static final Map<Integer, CompletableFuture<Void>> PENDING_SYNCS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_SYNC = new AtomicInteger();
    private static boolean booted;

    private final Path gameDir;
    private final class_310 client;
    private final Actions actions;
    private volatile class_1132 server;
    private volatile Thread clientThread;
    private volatile boolean stopped;

    private Game(Path gameDir, class_310 client) {
        this.gameDir = gameDir;
        this.client = client;
        this.actions = new Actions(this);
    }

    /**
     * Starts the game in {@code gameDir}: mods, client loop (on a new thread), integrated server,
     * and the host joined. Returns once the host is in the world.
     */
    public static Game start(Path gameDir) {
        Game game = boot(gameDir);
        Thread thread = new Thread(game.client::stubs_run, "Render thread");
        // A test that forgets stop() must not keep the JVM alive.
        thread.setDaemon(true);
        game.clientThread = thread;
        thread.start();
        game.openWorld();
        return game;
    }

    /**
     * Everything before the client loop: the game directory, the vanilla data, the mods' entrypoints
     * (once per process: mods register into global registries) and the client. CLIENT_STARTED is
     * queued as the loop's first task. The caller then runs {@code client().stubs_run()} on the
     * client thread and calls {@link #openWorld()} from another one.
     */
    static synchronized Game boot(Path gameDir) {
        Path dir = gameDir.toAbsolutePath().normalize();
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create the game directory " + dir, e);
        }
        ModLoader.INSTANCE.setGameDir(dir);
        stubs.data.Bootstrap.initialize();
        if (!booted) {
            booted = true;
            registerSyncChannel();
        }
        ModLoader.INSTANCE.runEntrypoints();
        // Created after the entrypoints, so the render dispatcher sees every registered renderer.
        class_310 client = new class_310();
        Game game = new Game(dir, client);
        client.execute(() -> ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client));
        return game;
    }

    /** Sets the client thread when the caller runs the loop itself (the console start). */
    void setClientThread(Thread thread) {
        this.clientThread = thread;
    }

    private static void registerSyncChannel() {
        // The server answers on its own thread, after the tasks queued by the packets before it.
        ServerPlayNetworking.registerGlobalReceiver(SYNC_CHANNEL, (server, player, handler, buf, sender) -> {
            int id = buf.method_10816();
            server.execute(() -> {
                class_2540 answer = PacketByteBufs.create();
                answer.method_10804(id);
                sender.sendPacket(SYNC_CHANNEL, answer);
            });
        });
        ClientPlayNetworking.registerGlobalReceiver(SYNC_CHANNEL, (client, handler, buf, sender) -> {
            CompletableFuture<Void> pending = PENDING_SYNCS.remove(buf.method_10816());
            if (pending != null) {
                pending.complete(null);
            }
        });
    }

    /**
     * Opens {@code saves/world} on a new integrated server and joins it as the host; returns once
     * the client has its player.
     */
    public void openWorld() {
        class_1132 hosted = new class_1132(gameDir, gameDir.resolve("saves").resolve("world"),
                new GameProfile(HOST_UUID, HOST_NAME));
        this.server = hosted;
        client.stubs_setServer(hosted);
        hosted.stubs_start();
        Connection connection = new Connection();
        class_634 handler = new class_634(client, connection);
        client.stubs_setNetworkHandler(handler);
        hosted.stubs_connect(connection);
        if (!waitFor(() -> client.field_1724 != null && client.field_1687 != null, JOIN_TIMEOUT_MILLIS)) {
            throw new IllegalStateException("The host did not join the world within " + JOIN_TIMEOUT_MILLIS + " ms");
        }
    }

    /** Leaves the world, stops its server and opens it again (a reload from disk); mods stay loaded. */
    public void reopenWorld() {
        leaveWorld();
        openWorld();
    }

    private void leaveWorld() {
        onClient(() -> {
            class_634 handler = client.stubs_networkHandler();
            if (handler != null) {
                handler.stubs_disconnect();
            }
            return null;
        });
        class_1132 hosted = server;
        if (hosted != null) {
            hosted.stubs_stop();
        }
        client.stubs_setServer(null);
    }

    /** The client. */
    public class_310 client() {
        return client;
    }

    /** The integrated server of the open world. */
    public class_1132 server() {
        return server;
    }

    /** The game directory. */
    public Path gameDir() {
        return gameDir;
    }

    /**
     * Types a command into chat as the host ("/" optional) and waits until the server has run it;
     * returns the chat lines that arrived meanwhile.
     */
    public List<String> command(String command) {
        String typed = command.startsWith("/") ? command.substring(1) : command;
        int mark = client.stubs_chatLog().size();
        class_634 handler = client.stubs_networkHandler();
        if (handler == null) {
            throw new IllegalStateException("Not in a world");
        }
        handler.stubs_send(new ChatCommandC2S(typed));
        sync();
        return chatSince(mark);
    }

    /**
     * Runs a console action line ("!help", "!give ...", ...) and waits until the server has handled
     * what it sent; returns the lines it printed followed by the chat lines that arrived meanwhile.
     */
    public List<String> action(String line) {
        String trimmed = line.strip();
        if (trimmed.equals("!quit")) {
            say("Stopping");
            stop();
            return List.of("Stopping");
        }
        if (trimmed.equals("!save")) {
            save();
            say("Saved the world");
            return List.of("Saved the world");
        }
        int mark = client.stubs_chatLog().size();
        List<String> out = new ArrayList<>(onClient(() -> actions.run(trimmed)));
        sync();
        out.addAll(chatSince(mark));
        return out;
    }

    /** Every chat and action-bar line the client has shown, e.g. "[CHAT] ..." / "[ACTION BAR] ...". */
    public List<String> chatLines() {
        return client.stubs_chatLog();
    }

    /** Saves the world (entities, chunk data, persistent states) now. */
    public void save() {
        class_1132 hosted = server;
        if (hosted != null) {
            hosted.stubs_save();
        }
    }

    /** Stops the client (CLIENT_STOPPING, leaving the world) and the server. Idempotent. */
    public synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        onClient(() -> {
            ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
            return null;
        });
        leaveWorld();
        client.stubs_stopLoop();
        Thread thread = clientThread;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(5_000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** True once {@link #stop()} ran. */
    public boolean isStopped() {
        return stopped;
    }

    /**
     * Waits until everything sent to the server so far has been handled there (including the tasks
     * it queued on the server thread) and the answers have been applied on the client thread.
     */
    public void sync() {
        class_634 handler = client.stubs_networkHandler();
        if (handler == null || client.method_18854()) {
            return;
        }
        int id = NEXT_SYNC.incrementAndGet();
        CompletableFuture<Void> done = new CompletableFuture<>();
        PENDING_SYNCS.put(id, done);
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(id);
        handler.stubs_sendPayload(SYNC_CHANNEL, buf);
        try {
            done.get(SYNC_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // A stopped or stuck server: go on with what arrived.
        } finally {
            PENDING_SYNCS.remove(id);
        }
        onClient(() -> null);
    }

    /** Prints a console line. */
    static void say(String line) {
        System.out.println(line);
    }

    private List<String> chatSince(int mark) {
        List<String> all = client.stubs_chatLog();
        return new ArrayList<>(all.subList(Math.min(mark, all.size()), all.size()));
    }

    /** Runs the task on the client thread and waits; runs it here when the loop is not running. */
    private <T> T onClient(Supplier<T> task) {
        if (client.method_18854() || !client.stubs_isRunning()) {
            return task.get();
        }
        try {
            return client.method_5385(task).get(SYNC_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            throw new IllegalStateException(e.getCause());
        } catch (java.util.concurrent.TimeoutException e) {
            throw new IllegalStateException("The client thread did not answer in time", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    private static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
