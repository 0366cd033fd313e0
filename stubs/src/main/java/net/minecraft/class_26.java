// Stand-in for Minecraft 1.20.1's PersistentStateManager (class_26): loads and saves a world's PersistentStates.
package net.minecraft;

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

    public class_26(Path directory) {
        this.directory = directory;
    }

    /** getOrCreate: the state in memory, else read from its file with {@code readFunction}, else a new one. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends class_18> T method_17924(Function<class_2487, T> readFunction, Supplier<T> supplier,
            String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            class_2487 saved = null;
            try {
                saved = NbtIo.read(file(id));
            } catch (RuntimeException e) {
                LOGGER.error("Could not read saved data {}", id, e);
            }
            state = saved != null ? readFunction.apply(saved.method_10562("data")) : supplier.get();
            loaded.put(id, state);
        }
        return (T) state;
    }

    /** Writes the dirty states. */
    public synchronized void stubs_save() {
        for (Map.Entry<String, class_18> entry : loaded.entrySet()) {
            class_18 state = entry.getValue();
            if (!state.dirty) {
                continue;
            }
            class_2487 root = new class_2487();
            root.method_10566("data", state.method_75(new class_2487()));
            try {
                NbtIo.write(root, file(entry.getKey()));
                state.dirty = false;
            } catch (RuntimeException e) {
                LOGGER.error("Could not save data {}", entry.getKey(), e);
            }
        }
    }

    private Path file(String id) {
        return directory.resolve(id + ".dat");
    }
}
