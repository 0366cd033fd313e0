// Stand-in for the game's start-up (the part of Minecraft's Main and MinecraftClient that opens a singleplayer world) and the host's keyboard, used by the start and the tests.
package stubs.client;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import stubs.net.ChatCommandC2S;
import stubs.net.Connection;

/**
 * The client (its loop on the "Render thread") playing {@code <gameDir>/saves/world} on the
 * integrated server as the host "Player". The tests use {@link #start(Path)}; the start uses {@link #runWithConsole}.
 */
public final class Game {
    /** The host's UUID: derived from the name, as for offline players, so it is the same every run. */
    public static final UUID HOST_UUID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
    private static final Logger LOGGER = LoggerFactory.getLogger("Game");
    private static final long JOIN_TIMEOUT_MILLIS = 20_000;
    private static final long SYNC_TIMEOUT_MILLIS = 5_000;
    private static final long TASK_TIMEOUT_MILLIS = 15_000;
    /** A round trip on this channel proves that the packets sent before it were handled. */
    private static final class_2960 SYNC_CHANNEL = new class_2960("stubs", "sync");
    private static final Map<Integer, CompletableFuture<Void>> PENDING_SYNCS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_SYNC = new AtomicInteger();

    private final Path gameDir;
    private final class_310 client;
    private final Actions actions = new Actions(this);
    private volatile class_1132 server;
    private volatile Thread clientThread;
    private volatile boolean stopped;

    static {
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

    private Game(Path gameDir, class_310 client) {
        this.gameDir = gameDir;
        this.client = client;
    }

    /** Starts mods, the client loop (on a new thread) and the world; returns once the host is in it. */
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
     * Boots the game and runs the client loop on the calling thread; a second thread opens the world and
     * reads console lines ("/" commands, "!" actions) until EOF or !quit, then stops the game.
     */
    public static void runWithConsole(Path gameDir, InputStream in) {
        Game game = boot(gameDir);
        game.clientThread = Thread.currentThread();
        Thread console = new Thread(() -> {
            try {
                game.openWorld();
            } catch (RuntimeException e) {
                say("Cannot open the world: " + e.getMessage());
                game.stop();
                return;
            }
            say("Ready. Type /commands or !actions (!help).");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while (!game.stopped && (line = reader.readLine()) != null) {
                    game.consoleLine(line.strip());
                }
            } catch (IOException e) {
                say("Input closed: " + e.getMessage());
            }
            game.stop();
        }, "Console");
        console.setDaemon(true);
        console.start();
        game.client.stubs_run();
    }

    private void consoleLine(String line) {
        try {
            if (line.startsWith("/")) {
                // Feedback arrives as chat and is printed by the client.
                command(line);
            } else if (line.startsWith("!")) {
                action(line);
            } else if (!line.isEmpty()) {
                say("Lines start with / (command) or ! (action); !help lists the actions.");
            }
        } catch (RuntimeException e) {
            say("Error: " + e.getMessage());
        }
    }

    /** Everything before the client loop: game directory, vanilla data, the mods' entrypoints and the client. */
    private static Game boot(Path gameDir) {
        Path dir = gameDir.toAbsolutePath().normalize();
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create the game directory " + dir, e);
        }
        ModLoader.INSTANCE.setGameDir(dir);
        stubs.data.Bootstrap.initialize();
        ModLoader.INSTANCE.runEntrypoints();
        // Created after the entrypoints, so the render dispatcher sees every registered renderer.
        return new Game(dir, new class_310());
    }

    /** Opens {@code saves/world} on a new integrated server and joins it; returns once the client has its player. */
    private void openWorld() {
        server = new class_1132(gameDir.resolve("saves").resolve("world"), new GameProfile(HOST_UUID, "Player"));
        client.stubs_setServer(server);
        server.stubs_start();
        Connection connection = new Connection();
        client.stubs_setNetworkHandler(new class_634(client, connection));
        server.stubs_connect(connection);
        if (!waitUntil(() -> client.field_1724 != null && client.field_1687 != null, JOIN_TIMEOUT_MILLIS)) {
            throw new IllegalStateException("The host did not join the world within " + JOIN_TIMEOUT_MILLIS + " ms");
        }
    }

    /** Polls {@code condition} every 10 ms for up to {@code millis}; returns whether it came true. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); LockSupport.parkNanos(10_000_000L)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
    }

    public class_310 client() {
        return client;
    }

    public class_1132 server() {
        return server;
    }

    /** Leaves the world, stops its server and opens the same world from disk again (the mods stay loaded). */
    public void reopenWorld() {
        onClient(() -> {
            client.stubs_networkHandler().stubs_disconnect();
            return null;
        });
        server.stubs_stop();
        openWorld();
    }

    /** Types a command into chat as the host ("/" optional), waits until the server ran it; returns the new chat lines. */
    public List<String> command(String command) {
        int mark = client.stubs_chatLog().size();
        class_634 handler = client.stubs_networkHandler();
        if (handler == null) {
            throw new IllegalStateException("Not in a world");
        }
        handler.stubs_send(new ChatCommandC2S(command.startsWith("/") ? command.substring(1) : command));
        sync();
        return chatSince(mark);
    }

    /** Runs a console action line ("!help", ...) and waits for the server; returns its lines and the new chat lines. */
    public List<String> action(String line) {
        String trimmed = line.strip();
        if (trimmed.equals("!quit")) {
            say("Stopping");
            stop();
            return List.of("Stopping");
        }
        if (trimmed.equals("!save")) {
            server.stubs_save();
            say("Saved the world");
            return List.of("Saved the world");
        }
        if (trimmed.equals("!reopen")) {
            // As "Save and Quit to Title" then opening the world again: the client (and its mods) keep running.
            reopenWorld();
            say("Reopened the world");
            return List.of("Reopened the world");
        }
        int mark = client.stubs_chatLog().size();
        List<String> out = new ArrayList<>(onClient(() -> actions.run(trimmed)));
        sync();
        out.addAll(chatSince(mark));
        return out;
    }

    /** Stops the client (CLIENT_STOPPING, leaving the world), the server and the loop; each step runs even if one failed. */
    public synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        try {
            onClient(() -> {
                ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
                return null;
            });
        } catch (RuntimeException e) {
            LOGGER.error("CLIENT_STOPPING failed", e);
        }
        try {
            onClient(() -> {
                class_634 handler = client.stubs_networkHandler();
                if (handler != null) {
                    handler.stubs_disconnect();
                }
                return null;
            });
            if (server != null) {
                server.stubs_stop();
            }
            client.stubs_setServer(null);
        } catch (RuntimeException e) {
            LOGGER.error("Leaving the world failed", e);
        }
        client.stubs_stopLoop();
        Thread thread = clientThread;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(TASK_TIMEOUT_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits until what was sent so far was handled on the server thread and the answers applied on the client thread. */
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
            return client.method_5385(task).orTimeout(TASK_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS).join();
        } catch (CompletionException e) {
            // The task's own failure, or a TimeoutException when the client thread did not answer.
            throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
        }
    }
}
