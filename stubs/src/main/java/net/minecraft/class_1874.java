// Stand-in for Minecraft 1.20.1's AbstractCookingRecipe (class_1874): furnace-style recipes with time and experience.
package net.minecraft;

import stubs.data.BaseRecipe;

public class class_1874 extends BaseRecipe {
    private final float experience;
    private final int cookTime;

    /**
     * Takes no cooking book category, unlike the game's constructor, which needs one.
     */
    public class_1874(class_3956<?> type, class_1865<?> serializer, class_2960 id, String group, class_1856 input,
                      class_1799 output, float experience, int cookTime) {
        super(id, group, class_2371.of(), output, serializer, type);
        this.method_8117().add(input);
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
}
