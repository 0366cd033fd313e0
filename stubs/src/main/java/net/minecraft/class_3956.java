// Stand-in for Minecraft 1.20.1's RecipeType (class_3956): the kind of a recipe (crafting, smelting, ...).
package net.minecraft;

/** A recipe type; the vanilla ones are registered in class_7923.field_41188 when this interface loads. */
public interface class_3956<T extends class_1860<?>> {
    class_3956<class_1860<?>> CRAFTING = register("crafting");
    class_3956<class_1874> SMELTING = register("smelting");
    class_3956<class_1874> BLASTING = register("blasting");
    class_3956<class_8059> SMITHING = register("smithing");

    /** Registers a recipe type under minecraft:path. */
    static <T extends class_1860<?>> class_3956<T> register(String path) {
        class_2960 id = new class_2960("minecraft", path);
        class_3956<T> type = new class_3956<>() {
        };
        return class_2378.method_10230(class_7923.field_41188, id, type);
    }
}
