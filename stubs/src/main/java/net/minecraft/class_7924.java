// Stand-in for Minecraft 1.20.1's RegistryKeys (class_7924): the keys of the game's registries.
package net.minecraft;

/** Only ITEM and WORLD have intermediary names the mod uses. */
public final class class_7924 {
    /** ITEM. */
    public static final class_5321<class_2378<class_1792>> field_41197 = of("item");
    /** WORLD ("minecraft:dimension", the registry of world keys). */
    public static final class_5321<class_2378<class_1937>> field_41223 = of("dimension");

    public static final class_5321<class_2378<class_2248>> BLOCK = of("block");
    public static final class_5321<class_2378<class_1299<?>>> ENTITY_TYPE = of("entity_type");
    public static final class_5321<class_2378<class_3956<?>>> RECIPE_TYPE = of("recipe_type");
    public static final class_5321<class_2378<class_1865<?>>> RECIPE_SERIALIZER = of("recipe_serializer");
    public static final class_5321<class_2378<class_1761>> ITEM_GROUP = of("item_group");
    /** Dynamic: dimension types (values are stubs.data.DynamicEntry). */
    public static final class_5321<class_2378<Object>> DIMENSION_TYPE = of("dimension_type");
    /** Dynamic: biomes (values are stubs.data.DynamicEntry). */
    public static final class_5321<class_2378<Object>> BIOME = of("worldgen/biome");

    private class_7924() {
    }

    private static <T> class_5321<class_2378<T>> of(String path) {
        return class_5321.method_29180(new class_2960("minecraft", path));
    }
}
