// Stand-in for Minecraft 1.20.1's ClientWorld (class_638): the client's copy of one world, kept in sync by packets.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The client's copy of the world the player is in: the entities the server tracks for the player
 * (by id), the game time and weather from the server, and the same flat terrain. Used on the
 * client thread only.
 */
public class class_638 extends class_1937 {
    private final class_310 client;
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final class_631 chunkManager;

    public class_638(class_310 client, class_5321<class_1937> key) {
        super(key, true);
        this.client = client;
        this.chunkManager = new class_631(client);
    }

    /** The entity with this id, or null. */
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

    /** Which chunks the client has loaded. */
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

    /** Removes the entity with this id (marking it removed), if present. */
    public void stubs_removeEntity(int id) {
        class_1297 entity = entities.remove(id);
        if (entity != null) {
            entity.method_31472();
        }
    }

    /** Ticks every entity copy, then drops the copies that were removed (e.g. discarded by a tick). */
    public void stubs_tickEntities() {
        List<class_1297> snapshot = new ArrayList<>(entities.values());
        for (class_1297 entity : snapshot) {
            if (!entity.method_31481()) {
                entity.method_5773();
            }
        }
        entities.values().removeIf(class_1297::method_31481);
    }

    /** The client this world belongs to. */
    public class_310 stubs_client() {
        return client;
    }
}
