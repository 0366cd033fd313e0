// Stand-in for Minecraft 1.20.1's SpecialCraftingRecipe (class_1852): crafting whose result is computed by code.
package net.minecraft;

public abstract class class_1852 implements class_1860<Object> {
    private final class_2960 id;

    protected class_1852(class_2960 id) {
        this.id = id;
    }

    @Override
    public class_2960 method_8114() {
        return id;
    }

    /** The output depends on the actual inputs, so there is no fixed one. */
    @Override
    public class_1799 method_8110(class_5455 registryManager) {
        return class_1799.field_8037;
    }

    @Override
    public class_3956<?> method_17716() {
        return class_3956.CRAFTING;
    }
}
