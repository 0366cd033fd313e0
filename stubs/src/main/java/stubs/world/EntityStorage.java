// Stand-in for Minecraft 1.20.1's entity chunk storage: the saved entities of each chunk in a world folder.
package stubs.world;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1923;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import stubs.data.NbtIo;

/** One file per chunk, {@code <dir>/c.<x>.<z>.dat}, holding {Entities: [entity NBT...]}. */
public class EntityStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger("EntityStorage");

    private final Path directory;

    /** Storage in the folder (created on the first write). */
    public EntityStorage(Path directory) {
        this.directory = directory;
    }

    /** The entities saved for the chunk (empty when none). */
    public synchronized List<class_2487> read(class_1923 chunk) {
        List<class_2487> out = new ArrayList<>();
        class_2487 root;
        try {
            root = NbtIo.read(file(chunk));
        } catch (RuntimeException e) {
            LOGGER.error("Could not read the entities of chunk {}", chunk, e);
            return out;
        }
        if (root != null) {
            for (class_2520 element : root.method_10554("Entities", 10)) {
                if (element instanceof class_2487 tag) {
                    out.add(tag);
                }
            }
        }
        return out;
    }

    /** Replaces the chunk's saved entities (an empty list deletes the file). */
    public synchronized void write(class_1923 chunk, List<class_2487> entities) {
        Path file = file(chunk);
        try {
            if (entities.isEmpty()) {
                Files.deleteIfExists(file);
                return;
            }
            class_2499 list = new class_2499();
            list.addAll(entities);
            class_2487 root = new class_2487();
            root.method_10566("Entities", list);
            NbtIo.write(root, file);
        } catch (Exception e) {
            LOGGER.error("Could not save the entities of chunk {}", chunk, e);
        }
    }

    /** Adds entities to what the chunk has saved. */
    public synchronized void append(class_1923 chunk, List<class_2487> entities) {
        if (entities.isEmpty()) {
            return;
        }
        List<class_2487> all = read(chunk);
        all.addAll(entities);
        write(chunk, all);
    }

    private Path file(class_1923 chunk) {
        return directory.resolve("c." + chunk.field_9181 + "." + chunk.field_9180 + ".dat");
    }
}
