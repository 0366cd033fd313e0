// Stand-in for Minecraft 1.20.1's ShapedRecipe (class_1869): a crafting recipe with a fixed pattern.
package net.minecraft;

import stubs.data.BaseRecipe;

/** Ingredients are row-major, width * height entries. */
public class class_1869 extends BaseRecipe {
    private final int width;
    private final int height;

    public class_1869(class_2960 id, String group, int width, int height, class_2371<class_1856> ingredients,
                      class_1799 output, class_1865<?> serializer) {
        super(id, group, ingredients, output, serializer, class_3956.CRAFTING);
        this.width = width;
        this.height = height;
    }

    /** getWidth. */
    public int method_8150() {
        return width;
    }

    /** getHeight. */
    public int method_8158() {
        return height;
    }
}
