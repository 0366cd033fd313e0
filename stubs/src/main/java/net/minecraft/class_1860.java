// Stand-in for Minecraft 1.20.1's Recipe (class_1860): one loaded recipe.
package net.minecraft;

/** C is the input inventory type (unused, kept for the signatures). */
public interface class_1860<C> {
    /** getOutput: a copy the caller may change; empty when computed from the inputs. */
    class_1799 method_8110(class_5455 registryManager);

    /** getGroup: the recipe book group, "" when none. */
    default String method_8112() {
        return "";
    }

    /** getId. */
    class_2960 method_8114();

    /** getIngredients: the inputs (empty for recipes that do not expose them). */
    default class_2371<class_1856> method_8117() {
        return class_2371.of();
    }

    /** getSerializer. */
    class_1865<?> method_8119();

    /** getType. */
    class_3956<?> method_17716();
}
