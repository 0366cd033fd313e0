// Stand-in for Minecraft 1.20.1's MinecraftServer: the server thread, its worlds, players, commands and saving.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1255;
import net.minecraft.class_1297;
import net.minecraft.class_1863;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3300;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import stubs.data.ClasspathResources;
import stubs.data.DynamicRegistries;
import stubs.data.NbtIo;
import stubs.data.RecipeLoader;
import stubs.net.Connection;

/** A failing task or tick is logged and the loop goes on, also for a task executed on the server thread. */
public abstract class MinecraftServer extends class_1255 {
    private static final Logger LOGGER = LoggerFactory.getLogger("MinecraftServer");
    private static final long TICK_NANOS = 50_000_000L;
    private static final int AUTOSAVE_TICKS = 6000;

    protected final Path worldDir;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final CountDownLatch startedLatch = new CountDownLatch(1);
    private final CountDownLatch stoppedLatch = new CountDownLatch(1);
    private class_2170 commandManager;
    private class_3300 resourceManager;
    private class_1863 recipeManager;
    private class_5455.class_6890 registryManager;
    private volatile int ticks;
    private volatile boolean running;
    private volatile boolean started;
    private volatile Throwable startFailure;
    private boolean wasPaused;

    protected MinecraftServer(Path worldDir) {
        super(LOGGER, "Error while {}", "running a task", true);
        this.worldDir = worldDir;
    }

    /** Starts the server thread and waits until SERVER_STARTED. */
    public synchronized void stubs_start() {
        if (started) {
            throw new IllegalStateException("The server was started already");
        }
        started = true;
        running = true;
        Thread thread = new Thread(this::runServer, "Server thread");
        thread.setDaemon(true);
        setThread(thread);
        thread.start();
        try {
            startedLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while the server started", e);
        }
        if (startFailure != null) {
            throw new IllegalStateException("The server failed to start", startFailure);
        }
    }

    private void runServer() {
        try {
            setup();
        } catch (Throwable t) {
            LOGGER.error("The server failed to start", t);
            startFailure = t;
            running = false;
            startedLatch.countDown();
            stoppedLatch.countDown();
            return;
        }
        startedLatch.countDown();
        try {
            while (running) {
                long start = System.nanoTime();
                runTasks();
                tick();
                try {
                    // Tasks that arrive before the next tick run at once.
                    runTasksUntil(start + TICK_NANOS);
                } catch (InterruptedException e) {
                    running = false;
                }
            }
        } finally {
            try {
                shutdown();
            } finally {
                stoppedLatch.countDown();
            }
        }
    }

    private void setup() {
        resourceManager = ClasspathResources.data();
        recipeManager = RecipeLoader.load(resourceManager);
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179, worldDir));
        worlds.put(class_1937.field_25180, new class_3218(this, class_1937.field_25180, worldDir.resolve("DIM-1")));
        worlds.put(class_1937.field_25181, new class_3218(this, class_1937.field_25181, worldDir.resolve("DIM1")));
        registryManager = DynamicRegistries.create(List.copyOf(worlds.keySet()), resourceManager);
        worlds.values().forEach(class_3218::stubs_load);
        // Its constructor fires CommandRegistrationCallback.
        commandManager = new class_2170();
        // A failing listener is logged; the server still starts, as a tick would go on.
        safely("SERVER_STARTED", () -> ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this));
        LOGGER.info("Server started in {}", worldDir);
    }

    private void tick() {
        boolean paused = stubs_isPaused();
        if (paused && !wasPaused) {
            // As the game does: save once when the host pauses.
            safely("saving on pause", this::saveAll);
        }
        wasPaused = paused;
        if (paused) {
            // Tasks still run (between ticks); the worlds and tick events wait.
            return;
        }
        ticks++;
        for (class_3218 world : worlds.values()) {
            safely("ticking " + world.method_27983().method_29177(), world::stubs_tick);
        }
        for (class_3222 player : playerManager.method_14571()) {
            safely("sending to " + player.method_7334().getName(), () -> player.stubs_tickNetwork(ticks));
        }
        safely("END_SERVER_TICK", () -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this));
        if (ticks % AUTOSAVE_TICKS == 0) {
            safely("autosave", this::saveAll);
        }
    }

    private void shutdown() {
        LOGGER.info("Stopping server");
        safely("SERVER_STOPPING", () -> ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this));
        for (class_3222 player : new ArrayList<>(playerManager.method_14571())) {
            safely("disconnecting " + player.method_7334().getName(), () -> stubs_disconnect(player));
        }
        safely("saving", this::saveAll);
        // Tasks that arrived meanwhile still run, so nobody waits for them forever.
        runTasks();
    }

    /** Stops the server; waits for it unless on the server thread (then it stops after this tick). */
    public void stubs_stop() {
        running = false;
        if (!method_18854() && started) {
            try {
                if (!stoppedLatch.await(30, TimeUnit.SECONDS)) {
                    LOGGER.warn("The server did not stop within 30 s");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Saves everything now and waits for it. */
    public void stubs_save() {
        if (!running && !method_18854()) {
            return;
        }
        try {
            onServerThread(() -> {
                saveAll();
                return null;
            });
        } catch (Exception e) {
            LOGGER.error("Saving failed", e);
        }
    }

    private void saveAll() {
        for (class_3222 player : playerManager.method_14571()) {
            savePlayer(player);
        }
        for (class_3218 world : worlds.values()) {
            world.stubs_save();
        }
        LOGGER.info("Saved the game");
    }

    /** Joins a player (saved, or new at spawn in creative mode) on the server thread. */
    protected class_3222 stubs_connect(Connection connection, GameProfile profile) {
        try {
            return onServerThread(() -> join(connection, profile));
        } catch (Exception e) {
            throw new IllegalStateException("Joining failed", e);
        }
    }

    /** Runs the task on the server thread and waits up to 30 s for its result. */
    private <V> V onServerThread(Supplier<V> task) throws Exception {
        return method_5385(task).get(30, TimeUnit.SECONDS);
    }

    private class_3222 join(Connection connection, GameProfile profile) {
        class_2487 saved = NbtIo.read(playerFile(profile));
        class_3218 world = method_30002();
        for (class_3218 candidate : worlds.values()) {
            if (saved != null
                    && candidate.method_27983().method_29177().toString().equals(saved.method_10558("Dimension"))) {
                world = candidate;
            }
        }
        class_3222 player = new class_3222(world, profile);
        if (saved != null) {
            player.method_5651(saved);
        } else {
            // On the flat world's grass.
            player.method_5808(0.5, -60.0, 0.5, 0.0F, 0.0F);
            player.field_13974.stubs_setGameMode(class_1934.CREATIVE);
        }
        class_3244 handler = new class_3244(this, connection, player);
        world.stubs_attach(player);
        playerManager.stubs_add(player);
        player.stubs_sendWorld();
        player.method_7355();
        safely("JOIN", () -> ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, handler.stubs_sender(), this));
        LOGGER.info("{} joined the game", profile.getName());
        return player;
    }

    /** A player leaves (saved, connection closed); on the server thread. */
    public void stubs_disconnect(class_3222 player) {
        if (!playerManager.method_14571().contains(player)) {
            return;
        }
        savePlayer(player);
        playerManager.stubs_remove(player);
        player.method_51469().stubs_detach(player);
        player.method_5650(class_1297.class_5529.UNLOADED_WITH_PLAYER);
        player.field_13987.stubs_connection().disconnect();
        LOGGER.info("{} left the game", player.method_7334().getName());
    }

    private void savePlayer(class_3222 player) {
        class_2487 tag = player.method_5647(new class_2487());
        tag.method_10582("Dimension", player.method_37908().method_27983().method_29177().toString());
        try {
            NbtIo.write(tag, playerFile(player.method_7334()));
        } catch (RuntimeException e) {
            LOGGER.error("Could not save player {}", player.method_7334().getName(), e);
        }
    }

    private Path playerFile(GameProfile profile) {
        return worldDir.resolve("playerdata").resolve(profile.getId() + ".dat");
    }

    /** getCommandManager. */
    public class_2170 method_3734() {
        return commandManager;
    }

    /** getWorlds: the overworld, the nether and the end. */
    public Iterable<class_3218> stubs_worlds() {
        return worlds.values();
    }

    /** getPlayerManager. */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getRecipeManager. */
    public class_1863 method_3772() {
        return recipeManager;
    }

    /** getTicks: ticks run since the start. */
    public int method_3780() {
        return ticks;
    }

    /** isRunning: from the start until a stop was asked for. */
    public boolean method_3806() {
        return running;
    }

    /** getWorld: the world with the key, or null. */
    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    /** getOverworld. */
    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    /** getRegistryManager. */
    public class_5455.class_6890 method_30611() {
        return registryManager;
    }

    /** getResourceManager: the server's data packs. */
    public class_3300 method_34864() {
        return resourceManager;
    }

    /** getCurrentPlayerCount. */
    public int method_3788() {
        return playerManager.method_14571().size();
    }

    /** Whether the game is paused, so the worlds do not tick (only tasks run). */
    protected abstract boolean stubs_isPaused();

    /** getPermissionLevel of a profile. */
    public abstract int method_3835(GameProfile profile);

    /** isHost: whether the profile is the player hosting this server. */
    public abstract boolean method_19466(GameProfile profile);

    /** isRemote: whether other computers can join. */
    public abstract boolean method_3860();

    /**
     * submit: runs the supplier on the server thread. Unlike {@link class_1255#method_5385}, the task still runs
     * when the future was completed meanwhile (a caller that timed out), and a failure completes it unwrapped.
     */
    @Override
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
}
