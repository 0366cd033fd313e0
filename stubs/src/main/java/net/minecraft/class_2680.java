// Stand-in for Minecraft 1.20.1's BlockState (class_2680): one block with one value per property.
package net.minecraft;

import java.util.Map;

/** Canonical per block, so == compares them. */
public class class_2680 extends class_4970.class_4971 {
    /** Built only by the block's state cache (class_2248.stateFor). */
    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
        super(block, entries);
    }
}
