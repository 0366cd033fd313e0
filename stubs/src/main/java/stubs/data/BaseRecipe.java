// Stand-in for what Minecraft 1.20.1's plain recipes share (id, group, inputs, output, serializer, type); as it is, a shapeless crafting recipe.
package stubs.data;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1865;
import net.minecraft.class_2371;
import net.minecraft.class_2960;
import net.minecraft.class_3956;
import net.minecraft.class_5455;

/**
 * Stores the parts it is given and hands them back unchanged, except the output, which method_8110
 * copies on each call; vanilla's shapeless recipe returns its own output stack from that method.
 */
public class BaseRecipe implements class_1860<Object> {
    private final class_2960 id;
    private final String group;
    private final class_2371<class_1856> ingredients;
    private final class_1799 output;
    private final class_1865<?> serializer;
    private final class_3956<?> type;

    public BaseRecipe(class_2960 id, String group, class_2371<class_1856> ingredients, class_1799 output,
                      class_1865<?> serializer, class_3956<?> type) {
        this.id = id;
        this.group = group;
        this.ingredients = ingredients;
        this.output = output;
        this.serializer = serializer;
        this.type = type;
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
        return type;
    }
}
