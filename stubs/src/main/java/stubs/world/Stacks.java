// Stand-in for Minecraft 1.20.1's ItemStack helpers: saving, loading, comparing and giving stacks.
package stubs.world;

import java.util.Objects;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class Stacks {
    private Stacks() {
    }

    /** Gives the player {@code count} of the item; what does not fit falls at their feet. */
    public static void give(class_1657 player, class_1792 item, int count) {
        class_1799 stack = new class_1799(item, count);
        if (!player.method_7270(stack)) {
            player.method_7328(stack, false);
        }
    }

    /** {id, Count, tag} of a stack. */
    public static class_2487 write(class_1799 stack) {
        class_2487 tag = new class_2487();
        tag.method_10582("id", class_7923.field_41178.method_10221(stack.method_7909()).toString());
        tag.method_10569("Count", stack.method_7947());
        if (stack.method_7969() != null) {
            tag.method_10566("tag", stack.method_7969().copy());
        }
        return tag;
    }

    /** The stack {@link #write} saved; empty when the item is unknown. */
    public static class_1799 read(class_2487 tag) {
        class_2960 id = class_2960.method_12829(tag.method_10558("id"));
        if (id == null || !class_7923.field_41178.method_10250(id)) {
            return class_1799.field_8037;
        }
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(id), tag.method_10550("Count"));
        // 10 = compound tag
        if (tag.method_10573("tag", 10)) {
            class_2487 nbt = tag.method_10562("tag");
            for (String key : nbt.method_10541()) {
                stack.method_7948().method_10566(key, nbt.get(key).copy());
            }
        }
        return stack;
    }

    /** Same item and NBT (counts may differ). */
    public static boolean canStack(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && Objects.equals(a.method_7969(), b.method_7969());
    }

    /** Same item, count and NBT; all empty stacks are the same. */
    public static boolean same(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) {
            return a.method_7960() && b.method_7960();
        }
        return canStack(a, b) && a.method_7947() == b.method_7947();
    }

    /** The item of a registry id, or null when unknown. */
    public static class_1792 item(class_2960 id) {
        return class_7923.field_41178.method_10250(id) ? class_7923.field_41178.method_10223(id) : null;
    }
}
