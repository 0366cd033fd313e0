// Stand-in for Minecraft 1.20.1's ShapedRecipe (class_1869): a crafting recipe with a fixed pattern.
package net.minecraft;

/** Ingredients are row-major, width * height entries. */
public class class_1869 implements class_1860<Object> {
    private final class_2960 id;
    private final String group;
    private final int width;
    private final int height;
    private final class_2371<class_1856> ingredients;
    private final class_1799 output;
    private final class_1865<?> serializer;

    public class_1869(class_2960 id, String group, int width, int height, class_2371<class_1856> ingredients,
                      class_1799 output, class_1865<?> serializer) {
        this.id = id;
        this.group = group;
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.output = output;
        this.serializer = serializer;
    }

    /** getWidth. */
    public int method_8150() {
        return width;
    }

    /** getHeight. */
    public int method_8158() {
        return height;
    }

    @Override
    public class_1799 method_8110(class_5455 registryManager) {
        return output.method_7972();
    }

    @Override
    public String method_8112() {
        return group;
    }

    @Override
    public class_2960 method_8114() {
        return id;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        return ingredients;
    }

    @Override
    public class_1865<?> method_8119() {
        return serializer;
    }

    @Override
    public class_3956<?> method_17716() {
        return class_3956.CRAFTING;
    }
}
