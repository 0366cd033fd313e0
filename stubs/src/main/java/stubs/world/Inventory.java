// Stand-in for Minecraft 1.20.1's PlayerInventory: 36 main slots (0..8 the hotbar) and the selected slot.
package stubs.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;

/** Stacks are kept by reference, so NBT edits on a held stack stick. No off hand: nothing in the stand-in fills it. */
public class Inventory {
    /** Main slots; 0..8 are the hotbar. */
    public static final int SIZE = 36;

    private final class_1799[] main = new class_1799[SIZE];
    private int selected;

    public Inventory() {
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    public void stubs_set(int slot, class_1799 stack) {
        main[slot] = stack;
    }

    public int stubs_selected() {
        return selected;
    }

    /** Selects a hotbar slot; values outside 0..8 are ignored. */
    public void stubs_select(int slot) {
        if (slot >= 0 && slot < 9) {
            selected = slot;
        }
    }

    public class_1799 stubs_mainHand() {
        return main[selected];
    }

    /** Copies of the main slots. */
    public List<class_1799> stubs_copyMain() {
        List<class_1799> copy = new ArrayList<>(SIZE);
        for (class_1799 stack : main) {
            copy.add(stack.method_7972());
        }
        return copy;
    }

    /** Copies another inventory's slots and selection. */
    public void stubs_copyFrom(Inventory other) {
        for (int i = 0; i < SIZE; i++) {
            main[i] = other.main[i].method_7972();
        }
        selected = other.selected;
    }

    /** Adds the stack (up to the item's max count a slot) onto matching stacks, then the selected slot, then empty ones; its count drops by what fit. */
    public boolean stubs_insert(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        int left = stack.method_7947();
        for (int i = 0; i < SIZE && left > 0; i++) {
            class_1799 slot = main[i];
            if (!slot.method_7960() && Stacks.canStack(slot, stack) && slot.method_7947() < slot.getMaxCount()) {
                int moved = Math.min(left, slot.getMaxCount() - slot.method_7947());
                slot.stubs_setCount(slot.method_7947() + moved);
                left -= moved;
            }
        }
        for (int i = -1; i < SIZE && left > 0; i++) {
            int slot = i < 0 ? selected : i;
            if (main[slot].method_7960()) {
                main[slot] = stack.method_7972();
                main[slot].stubs_setCount(Math.min(left, stack.getMaxCount()));
                left -= main[slot].method_7947();
            }
        }
        stack.stubs_setCount(left);
        return left == 0;
    }

    /** True when the slots (items, counts and NBT) and selection equal {@code other}'s. */
    public boolean stubs_sameAs(List<class_1799> other, int otherSelected) {
        if (otherSelected != selected) {
            return false;
        }
        for (int i = 0; i < SIZE; i++) {
            if (!Stacks.same(main[i], other.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** Saves the slots as a list of {Slot, stack} compounds. */
    public class_2499 stubs_write() {
        class_2499 list = new class_2499();
        for (int i = 0; i < SIZE; i++) {
            if (!main[i].method_7960()) {
                class_2487 tag = Stacks.write(main[i]);
                tag.method_10569("Slot", i);
                list.add(tag);
            }
        }
        return list;
    }

    /** Replaces the slots with what {@link #stubs_write()} saved. */
    public void stubs_read(class_2499 list) {
        java.util.Arrays.fill(main, class_1799.field_8037);
        for (class_2520 element : list) {
            if (element instanceof class_2487 tag) {
                int slot = tag.method_10550("Slot");
                if (slot >= 0 && slot < SIZE) {
                    main[slot] = Stacks.read(tag);
                }
            }
        }
    }
}
