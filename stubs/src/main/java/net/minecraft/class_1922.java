// Stand-in for Minecraft 1.20.1's BlockView (class_1922): reading blocks and casting rays through them.
package net.minecraft;

public interface class_1922 {
    /** getBlockState. */
    class_2680 method_8320(class_2338 pos);

    /** raycast: the first non-air block along the context's segment, or a miss. */
    class_3965 method_17742(class_3959 context);
}
