// Stand-in for Minecraft 1.20.1's Item (class_1792): an item type with its stack size, name, tooltip and glint.
package net.minecraft;

import java.util.List;

/** Subclasses (like the mod's quill) override the tooltip, mining and glint hooks. */
public class class_1792 implements class_1935 {
    private final int maxCount;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /** appendTooltip: plain items show only their name. */
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
    }

    /** canMine: whether attacking a block with this item may break it. */
    public boolean method_7885(class_2680 state, class_1937 world, class_2338 pos, class_1657 miner) {
        return true;
    }

    /** hasGlint: true when the stack carries enchantments (an "Enchantments" list in its NBT). */
    public boolean method_7886(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        return nbt != null && !nbt.method_10554("Enchantments", class_2520.COMPOUND_TYPE).isEmpty();
    }

    /** asItem. */
    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** "item.namespace.path". */
    public String getTranslationKey() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    public class_2561 getName(class_1799 stack) {
        return class_2561.method_43471(getTranslationKey());
    }

    /** Stand-in for Item.Settings (class_1792.class_1793). */
    public static class class_1793 {
        int maxCount = 64;

        /** maxCount (1 to 64). */
        public class_1793 method_7889(int maxCount) {
            if (maxCount < 1 || maxCount > 64) {
                throw new IllegalArgumentException("Max stack size must be between 1 and 64, got " + maxCount);
            }
            this.maxCount = maxCount;
            return this;
        }
    }
}
