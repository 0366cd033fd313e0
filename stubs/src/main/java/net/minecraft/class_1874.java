// Stand-in for Minecraft 1.20.1's AbstractCookingRecipe (class_1874): furnace-style recipes with time and experience.
package net.minecraft;

public class class_1874 implements class_1860<Object> {
    private final class_3956<?> type;
    private final class_1865<?> serializer;
    private final class_2960 id;
    private final String group;
    private final class_1856 input;
    private final class_1799 output;
    private final float experience;
    private final int cookTime;

    public class_1874(class_3956<?> type, class_1865<?> serializer, class_2960 id, String group, class_1856 input,
                      class_1799 output, float experience, int cookTime) {
        this.type = type;
        this.serializer = serializer;
        this.id = id;
        this.group = group;
        this.input = input;
        this.output = output;
        this.experience = experience;
        this.cookTime = cookTime;
    }

    /** getCookTime (ticks). */
    public int method_8167() {
        return cookTime;
    }

    /** getExperience. */
    public float method_8171() {
        return experience;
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
        class_2371<class_1856> list = class_2371.of();
        list.add(input);
        return list;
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
