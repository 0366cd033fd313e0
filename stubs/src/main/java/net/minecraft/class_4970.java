// Stand-in for Minecraft 1.20.1's AbstractBlock (class_4970): the base of blocks and of their states.
package net.minecraft;

import java.util.Map;

public abstract class class_4970 {

    /** Stand-in for AbstractBlock.AbstractBlockState (class_4970.class_4971). */
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
            super(block, entries);
        }

        /** getBlock. */
        public class_2248 method_26204() {
            return owner;
        }

        /** isAir. */
        public boolean method_26215() {
            return owner.isAir();
        }

        @Override
        protected class_2680 withEntries(Map<class_2769<?>, Comparable<?>> entries) {
            return owner.stateFor(entries);
        }
    }
}
