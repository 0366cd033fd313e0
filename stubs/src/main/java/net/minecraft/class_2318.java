// Stand-in for Minecraft 1.20.1's FacingBlock (class_2318): a block with a six-way FACING property.
package net.minecraft;

import java.util.Map;

public abstract class class_2318 extends class_2248 {
    /** FACING. */
    public static final class_2753 field_10927 = class_2753.of("facing");

    protected class_2318(class_2350 defaultFacing) {
        super(false, Map.of(field_10927, defaultFacing));
    }
}
