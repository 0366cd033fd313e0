// Stand-in for Minecraft 1.20.1's EntityType (class_1299): factory, size and tracking settings of an entity kind.
package net.minecraft;

import stubs.world.EntityFactory;
import stubs.world.PlainEntity;

/** Its registry id names it in NBT and packets. */
public class class_1299<T extends class_1297> {
    /** PLAYER: not made through the factory; never saved to chunks. */
    public static final class_1299<class_1657> field_6097 = register("player",
            new class_1299<>(null, class_4048.method_18385(0.6F, 1.8F), 32, 2, false));

    static {
        register("pig", new class_1299<>(PlainEntity::new, class_4048.method_18385(0.9F, 0.9F), 10, 3, true));
        register("armor_stand", new class_1299<>(PlainEntity::new, class_4048.method_18385(0.5F, 1.975F), 10, 3, true));
    }

    /** ITEM: dropped item stacks. */
    public static final class_1299<class_1542> stubs_ITEM = register("item",
            new class_1299<>(class_1542::new, class_4048.method_18385(0.25F, 0.25F), 6, 20, true));

    private final EntityFactory<T> factory;
    private final class_4048 dimensions;
    private final int trackRangeChunks;
    private final int trackedUpdateRate;
    private final boolean saveable;

    /** {@code factory} is null for players; there is no spawn group, as nothing spawns naturally. */
    public class_1299(EntityFactory<T> factory, class_4048 dimensions, int trackRangeChunks, int trackedUpdateRate,
            boolean saveable) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.trackRangeChunks = trackRangeChunks;
        this.trackedUpdateRate = trackedUpdateRate;
        this.saveable = saveable;
    }

    private static <E extends class_1297> class_1299<E> register(String path, class_1299<E> type) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960("minecraft", path), type);
    }

    /** create: null when the type has no factory. */
    public T method_5883(class_1937 world) {
        return factory == null ? null : factory.create(this, world);
    }

    /**
     * A new entity of the type with the registry id, or null when no type has the id (the registry
     * alone would answer with its default, a pig) or the type has no factory.
     */
    public static class_1297 stubs_create(class_2960 id, class_1937 world) {
        return id == null || !class_7923.field_41177.method_10250(id) ? null
                : class_7923.field_41177.method_10223(id).method_5883(world);
    }

    /** getId: the type's registry id. */
    public static class_2960 method_5890(class_1299<?> type) {
        return class_7923.field_41177.method_10221(type);
    }

    public class_4048 stubs_dimensions() {
        return dimensions;
    }

    /** Players farther than this (in chunks) do not see the entity. */
    public int stubs_trackRangeChunks() {
        return trackRangeChunks;
    }

    public int stubs_trackedUpdateRate() {
        return trackedUpdateRate;
    }

    /** Whether its entities are saved with their chunk. */
    public boolean stubs_isSaveable() {
        return saveable;
    }

    /** The type's name, translatable entity.&lt;namespace&gt;.&lt;path&gt;. */
    public class_2561 stubs_name() {
        class_2960 id = method_5890(this);
        return class_2561.method_43471("entity." + id.method_12836() + "." + id.method_12832());
    }
}
