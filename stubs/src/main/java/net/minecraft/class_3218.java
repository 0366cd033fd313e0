// Stand-in for Minecraft 1.20.1's ServerWorld (class_3218): a dimension on the server with its entities, chunks and saved data.
package net.minecraft;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import stubs.data.NbtIo;
import stubs.net.BlockUpdateS2C;

/** Folder: data/ (persistent states), entities/ (of unloaded chunks), world.dat (clock, weather, changed blocks). */
public class class_3218 extends class_1937 {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerWorld");

    private final MinecraftServer server;
    private final Path directory;
    private final Map<UUID, class_1297> entities = Collections.synchronizedMap(new LinkedHashMap<>());
    private final class_3215 chunkManager = new class_3215(this);
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, Path directory) {
        super(key, false);
        this.server = server;
        this.directory = directory;
        this.persistentStateManager = new class_26(directory.resolve("data"));
    }

    /** getServer. */
    public MinecraftServer method_8503() {
        return server;
    }

    /** getChunkManager. */
    public class_3215 method_14178() {
        return chunkManager;
    }

    /** getPersistentStateManager. */
    public class_26 method_17983() {
        return persistentStateManager;
    }

    /** isChunkLoaded. */
    public boolean method_8393(int chunkX, int chunkZ) {
        return chunkManager.method_12123(chunkX, chunkZ);
    }

    /** getPlayers: the players in this world, copied. */
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : stubs_entities()) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }

    /** getEntity: the live entity with the UUID, or null. */
    public class_1297 method_14190(UUID uuid) {
        class_1297 entity = entities.get(uuid);
        return entity == null || entity.method_31481() ? null : entity;
    }

    @Override
    public Iterable<class_1297> stubs_entities() {
        synchronized (entities) {
            return new ArrayList<>(entities.values());
        }
    }

    /** spawnEntity: false when it is removed or another live entity has its UUID. */
    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481()) {
            return false;
        }
        class_1297 existing = method_14190(entity.method_5667());
        if (existing != null && existing != entity) {
            LOGGER.warn("Refusing to add {}: UUID {} is taken by {}", entity, entity.method_5667(), existing);
            return false;
        }
        stubs_attach(entity);
        return true;
    }

    /** Puts the entity into this world's tables (no checks). */
    public void stubs_attach(class_1297 entity) {
        entity.stubs_setWorld(this);
        entities.put(entity.method_5667(), entity);
    }

    /** Takes the entity out of this world's tables without marking it removed. */
    public void stubs_detach(class_1297 entity) {
        entities.remove(entity.method_5667(), entity);
    }

    /** setBlockState: also tells the players in this world. */
    @Override
    public boolean method_8501(class_2338 pos, class_2680 state) {
        boolean changed = super.method_8501(pos, state);
        if (changed) {
            for (class_3222 player : method_18456()) {
                player.stubs_send(new BlockUpdateS2C(pos, state));
            }
        }
        return changed;
    }

    /** One world tick; a failing entity is logged. */
    public void stubs_tick() {
        stubs_advanceTime();
        chunkManager.stubs_tick();
        // Entities that wandered (or were put) into chunks that are not loaded go to those chunks' storage.
        Set<Long> loaded = chunkManager.stubs_loadedChunks();
        entitiesIn(chunk -> !loaded.contains(chunk))
                .forEach((chunk, list) -> {
                    class_1923 pos = new class_1923(chunk);
                    List<class_2487> all = readEntities(pos);
                    all.addAll(save(list, true));
                    writeEntities(pos, all);
                });
        for (class_1297 entity : stubs_entities()) {
            if (entity.method_31481() || entity.method_37908() != this) {
                continue;
            }
            try {
                entity.method_5773();
            } catch (Throwable t) {
                LOGGER.error("Error ticking entity {}", entity, t);
            }
        }
        synchronized (entities) {
            entities.values().removeIf(class_1297::method_31481);
        }
    }

    /** A chunk became loaded: its saved entities come back (new objects, same UUIDs). */
    public void stubs_loadChunk(class_1923 chunk) {
        for (class_2487 tag : readEntities(chunk)) {
            class_2960 id = class_2960.method_12829(tag.method_10558("id"));
            try {
                class_1297 entity = class_1299.stubs_create(id, this);
                if (entity == null) {
                    LOGGER.warn("Skipping saved entity of unknown type {}", tag.method_10558("id"));
                    continue;
                }
                entity.method_5651(tag);
                if (method_14190(entity.method_5667()) == null) {
                    stubs_attach(entity);
                }
            } catch (RuntimeException e) {
                LOGGER.error("Could not load saved entity {}", id, e);
            }
        }
    }

    /** The chunks (ChunkPos longs) stopped being loaded: their entities are saved and removed (UNLOADED_TO_CHUNK). */
    public void stubs_unloadChunks(Set<Long> chunks) {
        writeChunks(chunks, true);
    }

    /** Replaces each chunk's saved entities with its live ones, found in one pass over the entities. */
    private void writeChunks(Set<Long> chunks, boolean remove) {
        Map<Long, List<class_1297>> byChunk = entitiesIn(chunks::contains);
        for (long chunk : chunks) {
            writeEntities(new class_1923(chunk), save(byChunk.getOrDefault(chunk, List.of()), remove));
        }
    }

    private List<class_2487> save(List<class_1297> list, boolean remove) {
        List<class_2487> saved = new ArrayList<>();
        for (class_1297 entity : list) {
            class_2487 tag = new class_2487();
            if (entity.method_5662(tag)) {
                saved.add(tag);
            }
            if (remove) {
                entity.method_5650(class_1297.class_5529.UNLOADED_TO_CHUNK);
                stubs_detach(entity);
            }
        }
        return saved;
    }

    /** The entities saved for the chunk in {@code entities/c.<x>.<z>.dat} (empty when none). */
    private List<class_2487> readEntities(class_1923 chunk) {
        List<class_2487> out = new ArrayList<>();
        try {
            class_2487 root = NbtIo.read(entityFile(chunk));
            if (root != null) {
                root.method_10554("Entities", 10).forEach(tag -> out.add((class_2487) tag));
            }
        } catch (RuntimeException e) {
            LOGGER.error("Could not read the entities of chunk {}", chunk, e);
        }
        return out;
    }

    /** Replaces the chunk's saved entities (an empty list deletes the file). */
    private void writeEntities(class_1923 chunk, List<class_2487> entities) {
        try {
            if (entities.isEmpty()) {
                Files.deleteIfExists(entityFile(chunk));
            } else {
                class_2499 list = new class_2499();
                list.addAll(entities);
                class_2487 root = new class_2487();
                root.method_10566("Entities", list);
                NbtIo.write(root, entityFile(chunk));
            }
        } catch (Exception e) {
            LOGGER.error("Could not save the entities of chunk {}", chunk, e);
        }
    }

    private Path entityFile(class_1923 chunk) {
        return directory.resolve("entities").resolve("c." + chunk.field_9181 + "." + chunk.field_9180 + ".dat");
    }

    /** Live non-player entities in the given chunks, grouped by chunk. */
    private Map<Long, List<class_1297>> entitiesIn(Predicate<Long> chunks) {
        Map<Long, List<class_1297>> out = new HashMap<>();
        for (class_1297 entity : stubs_entities()) {
            if (entity instanceof class_3222 || entity.method_31481()) {
                continue;
            }
            long chunk = entity.method_31476().method_8324();
            if (chunks.test(chunk)) {
                out.computeIfAbsent(chunk, k -> new ArrayList<>()).add(entity);
            }
        }
        return out;
    }

    /** Reads the clock, weather and changed blocks saved by {@link #stubs_save()}. */
    public void stubs_load() {
        class_2487 root = NbtIo.read(directory.resolve("world.dat"));
        if (root == null) {
            return;
        }
        stubs_setGameState(root.method_10537("Time"), root.method_10537("DayTime"), root.method_10577("Raining"),
                root.method_10577("Thundering"));
        terrain.read(root.method_10554("Blocks", 10));
    }

    /** Saves dirty persistent states, entities of loaded chunks and world.dat. */
    public void stubs_save() {
        persistentStateManager.stubs_save();
        writeChunks(chunkManager.stubs_loadedChunks(), false);
        class_2487 root = new class_2487();
        root.method_10544("Time", method_8510());
        root.method_10544("DayTime", method_8532());
        root.method_10556("Raining", method_8419());
        root.method_10556("Thundering", method_8546());
        root.method_10566("Blocks", terrain.write());
        try {
            NbtIo.write(root, directory.resolve("world.dat"));
        } catch (RuntimeException e) {
            LOGGER.error("Could not save world data of {}", method_27983().method_29177(), e);
        }
    }
}
