// Stand-in for Minecraft 1.20.1's ItemStack (class_1799): an item, a count and optional NBT.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The empty stack has no item (its getItem() is air) and count 0. */
public class class_1799 {
    /** EMPTY. */
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);

    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** One of the registry entry's item. */
    public class_1799(class_6880<class_1792> entry) {
        this(entry.value(), 1);
    }

    /** getItem: air when the stack is empty. */
    public class_1792 method_7909() {
        return method_7960() ? air() : item;
    }

    private static class_1792 air() {
        return class_7923.field_41178.getDefaultValue();
    }

    /** getCount. */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** Sets the count; 0 or less makes the stack empty. */
    public void stubs_setCount(int count) {
        if (this != field_8037) {
            this.count = count;
        }
    }

    public int getMaxCount() {
        return method_7909().getMaxCount();
    }

    /** isEmpty: no item, air, or a count of 0 or less. */
    public boolean method_7960() {
        return item == null || count <= 0 || item == air();
    }

    /** isOf. */
    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    /** isIn: whether the item is in the item tag (nested tags included). */
    public boolean method_31573(class_6862<class_1792> tag) {
        return class_7923.field_41178.isIn(tag, method_7909());
    }

    /** getNbt (null when the stack has none). */
    public class_2487 method_7969() {
        return nbt;
    }

    /** getOrCreateNbt. */
    public class_2487 method_7948() {
        if (nbt == null) {
            nbt = new class_2487();
        }
        return nbt;
    }

    /** copy: an independent stack (NBT deep-copied). */
    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.nbt = nbt == null ? null : nbt.copy();
        return copy;
    }

    /** getName. */
    public class_2561 method_7964() {
        return method_7909().getName(this);
    }

    /** getTooltip: the name line, then the item's own lines. */
    public List<class_2561> method_7950(class_1657 player, class_1836 context) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(method_7964());
        if (!method_7960()) {
            method_7909().method_7851(this, player == null ? null : player.method_37908(), lines, context);
        }
        return lines;
    }
}
