// Stand-in for Minecraft 1.20.1's PersistentStateManager (class_26): loads and saves a world's PersistentStates.
package net.minecraft;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import stubs.data.NbtIo;

/** States by id, read from {@code <dir>/<id>.dat} on first use and written back when dirty. */
public class class_26 {
    private static final Logger LOGGER = LoggerFactory.getLogger("PersistentStateManager");

    private final Path directory;
    private final Map<String, class_18> loaded = new LinkedHashMap<>();

    /** A manager over the folder (created when something is saved). */
    public class_26(Path directory) {
        this.directory = directory;
    }

    /**
     * getOrCreate: the state with the id: the one in memory, else the one read from its file with
     * {@code readFunction}, else a new one from {@code supplier}.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends class_18> T method_17924(Function<class_2487, T> readFunction, Supplier<T> supplier,
            String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            class_2487 saved = readFile(id);
            state = saved != null ? readFunction.apply(saved.method_10562("data")) : supplier.get();
            loaded.put(id, state);
        }
        return (T) state;
    }

    private class_2487 readFile(String id) {
        Path file = file(id);
        if (!Files.exists(file)) {
            return null;
        }
        try {
            return NbtIo.read(file);
        } catch (RuntimeException e) {
            LOGGER.error("Could not read saved data {}", file, e);
            return null;
        }
    }

    /** Writes every dirty state to its file and clears its flag. */
    public synchronized void stubs_save() {
        for (Map.Entry<String, class_18> entry : loaded.entrySet()) {
            class_18 state = entry.getValue();
            if (!state.stubs_isDirty()) {
                continue;
            }
            class_2487 root = new class_2487();
            root.method_10566("data", state.method_75(new class_2487()));
            try {
                Files.createDirectories(directory);
                NbtIo.write(root, file(entry.getKey()));
                state.stubs_setDirty(false);
            } catch (Exception e) {
                LOGGER.error("Could not save data {}", entry.getKey(), e);
            }
        }
    }

    private Path file(String id) {
        return directory.resolve(id + ".dat");
    }
}
