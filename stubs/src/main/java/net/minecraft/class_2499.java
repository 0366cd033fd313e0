// Stand-in for Minecraft 1.20.1's NbtList (class_2499): an NBT list whose elements share one type.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** Adding a value of another type than the first element's throws. */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();
    private byte heldType;

    @Override
    public byte getType() {
        return LIST_TYPE;
    }

    /** The element type, 0 while empty. */
    public byte getHeldType() {
        return elements.isEmpty() ? 0 : heldType;
    }

    @Override
    public class_2499 copy() {
        class_2499 copy = new class_2499();
        for (class_2520 element : elements) {
            copy.add(element.copy());
        }
        return copy;
    }

    /** getCompound: the compound at the index, or a new empty one when it is not a compound. */
    public class_2487 method_10602(int index) {
        return index >= 0 && index < elements.size() && elements.get(index) instanceof class_2487 compound
                ? compound : new class_2487();
    }

    @Override
    public class_2520 get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void add(int index, class_2520 element) {
        check(element);
        elements.add(index, element);
    }

    private void check(class_2520 element) {
        if (!elements.isEmpty() && element.getType() != heldType) {
            throw new IllegalArgumentException("Trying to add tag of type " + element.getType() + " to list of " + heldType);
        }
        heldType = element.getType();
    }
}
