// Stand-in for Minecraft 1.20.1's Registries (class_7923): the static registries and the registry of registries.
package net.minecraft;

/** Each is also an entry of field_41167; the dynamic (per-world) registries are not, which is how tools tell them apart. */
public final class class_7923 {
    /** REGISTRIES (minecraft:root). */
    public static final class_2378<class_2378<?>> field_41167 =
            new class_2378<>(class_5321.method_29180(class_5321.ROOT));

    /** BLOCK (default minecraft:air). */
    public static final class_7922<class_2248> field_41175 =
            add(new class_7922<>(class_7924.BLOCK, new class_2960("minecraft", "air")));
    /** ITEM (default minecraft:air). */
    public static final class_7922<class_1792> field_41178 =
            add(new class_7922<>(class_7924.field_41197, new class_2960("minecraft", "air")));
    /** ENTITY_TYPE (default minecraft:pig). */
    public static final class_7922<class_1299<?>> field_41177 =
            add(new class_7922<>(class_7924.ENTITY_TYPE, new class_2960("minecraft", "pig")));
    /** RECIPE_TYPE. */
    public static final class_2378<class_3956<?>> field_41188 = add(new class_2378<>(class_7924.RECIPE_TYPE));
    /** RECIPE_SERIALIZER. */
    public static final class_2378<class_1865<?>> field_41189 = add(new class_2378<>(class_7924.RECIPE_SERIALIZER));
    public static final class_2378<class_1761> ITEM_GROUP = add(new class_2378<>(class_7924.ITEM_GROUP));

    private class_7923() {
    }

    private static <R extends class_2378<?>> R add(R registry) {
        field_41167.add(registry.method_30517().method_29177(), registry);
        return registry;
    }
}
