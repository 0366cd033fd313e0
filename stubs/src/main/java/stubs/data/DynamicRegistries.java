// Stand-in for Minecraft 1.20.1's registry manager of a loaded world: static registries plus the data-driven ones.
package stubs.data;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** Adds minecraft:dimension (one entry per world), dimension_type and worldgen/biome, which are not in the root registry. */
public final class DynamicRegistries {
    /**
     * These are fixed lists, where the game loads dimension types and biomes from data packs,
     * which define many more biomes than these.
     */
    private static final List<String> DIMENSION_TYPES = List.of("overworld", "overworld_caves", "the_nether", "the_end");
    private static final List<String> BIOMES = List.of("plains", "forest", "birch_forest", "desert",
            "nether_wastes", "the_end", "the_void");

    private DynamicRegistries() {
    }

    /** The registries of a server with these worlds; the tags of the added ones come from its data packs. */
    public static class_5455.class_6890 create(Collection<class_5321<class_1937>> worldKeys, class_3300 resources) {
        Bootstrap.initialize();
        Map<class_5321<?>, class_2378<?>> registries = new LinkedHashMap<>();
        for (class_2378<?> registry : class_7923.field_41167) {
            registries.put(registry.method_30517(), registry);
        }
        class_2378<Object> dimensions = new class_2378<>(class_5321.method_29180(class_7924.field_41223.method_29177()));
        for (class_5321<class_1937> key : worldKeys) {
            dimensions.add(key.method_29177(), new DynamicEntry(key.method_29177()));
        }
        // Only these three data-driven registries are added; the game's registry manager also
        // holds others, such as damage types.
        for (class_2378<Object> registry : List.of(dimensions, fixed(class_7924.DIMENSION_TYPE, DIMENSION_TYPES),
                fixed(class_7924.BIOME, BIOMES))) {
            TagLoader.load(registry, resources);
            registries.put(registry.method_30517(), registry);
        }
        return new Manager(registries);
    }

    private static class_2378<Object> fixed(class_5321<class_2378<Object>> key, List<String> paths) {
        class_2378<Object> registry = new class_2378<>(key);
        for (String path : paths) {
            class_2960 id = new class_2960("minecraft", path);
            registry.add(id, new DynamicEntry(id));
        }
        return registry;
    }

    private record Manager(Map<class_5321<?>, class_2378<?>> registries) implements class_5455.class_6890 {
        @Override
        @SuppressWarnings("unchecked")
        public <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key) {
            return Optional.ofNullable((class_2378<E>) registries.get(key));
        }

        @Override
        public Stream<class_5455.class_6892<?>> method_40311() {
            return registries.values().stream().map(Manager::entry);
        }

        private static <T> class_5455.class_6892<T> entry(class_2378<T> registry) {
            return new class_5455.class_6892<>(registry.method_30517(), registry);
        }
    }
}
