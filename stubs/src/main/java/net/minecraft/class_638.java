// Stand-in for Minecraft 1.20.1's ClientWorld (class_638): the client's copy of one world, kept in sync by packets.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** The entities the server tracks for the player (by id), time and weather from the server, the same flat terrain. Client thread only. */
public class class_638 extends class_1937 {
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final class_631 chunkManager;

    public class_638(class_310 client, class_5321<class_1937> key) {
        super(key, true);
        this.chunkManager = new class_631(client);
    }

    @Override
    @Nullable
    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    /** Every entity in the client world (a snapshot). */
    public Iterable<class_1297> method_18112() {
        return new ArrayList<>(entities.values());
    }

    @Override
    public Iterable<class_1297> stubs_entities() {
        return method_18112();
    }

    public class_631 method_2935() {
        return chunkManager;
    }

    /** Adds an entity copy; one already there with the same id is replaced and removed. */
    public void stubs_addEntity(class_1297 entity) {
        class_1297 old = entities.put(entity.method_5628(), entity);
        if (old != null && old != entity) {
            old.method_31472();
        }
    }

    public void stubs_removeEntity(int id) {
        class_1297 entity = entities.remove(id);
        if (entity != null) {
            entity.method_31472();
        }
    }

    /** Ticks every entity copy, then drops the copies that were removed (e.g. discarded by a tick). */
    public void stubs_tickEntities() {
        for (class_1297 entity : method_18112()) {
            if (!entity.method_31481()) {
                entity.method_5773();
            }
        }
        entities.values().removeIf(class_1297::method_31481);
    }
}
