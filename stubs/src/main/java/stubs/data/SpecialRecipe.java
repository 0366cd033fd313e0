// Stand-in for Minecraft 1.20.1's special crafting recipes (repair item, map cloning, ...): identified by serializer only.
package stubs.data;

import net.minecraft.class_1852;
import net.minecraft.class_1865;
import net.minecraft.class_2960;

public class SpecialRecipe extends class_1852 {
    private final class_1865<?> serializer;

    public SpecialRecipe(class_2960 id, class_1865<?> serializer) {
        super(id);
        this.serializer = serializer;
    }

    @Override
    public class_1865<?> method_8119() {
        return serializer;
    }
}
