// Stand-in for Minecraft 1.20.1's ShapelessRecipe: crafting from a list of ingredients in any arrangement.
package stubs.data;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1865;
import net.minecraft.class_2371;
import net.minecraft.class_2960;
import net.minecraft.class_3956;
import net.minecraft.class_5455;

public class ShapelessRecipe implements class_1860<Object> {
    private final class_2960 id;
    private final String group;
    private final class_2371<class_1856> ingredients;
    private final class_1799 output;

    public ShapelessRecipe(class_2960 id, String group, class_2371<class_1856> ingredients, class_1799 output) {
        this.id = id;
        this.group = group;
        this.ingredients = ingredients;
        this.output = output;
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
        return RecipeSerializers.SHAPELESS;
    }

    @Override
    public class_3956<?> method_17716() {
        return class_3956.CRAFTING;
    }
}
