// Stand-in for Minecraft 1.20.1's SmithingRecipe (class_8059): smithing table recipes (template + base + addition).
package net.minecraft;

/** A smithing recipe with its three slot tests. */
public interface class_8059 extends class_1860<Object> {
    /** testTemplate. */
    boolean method_48453(class_1799 stack);

    /** testBase. */
    boolean method_48454(class_1799 stack);

    /** testAddition. */
    boolean method_30029(class_1799 stack);
}
