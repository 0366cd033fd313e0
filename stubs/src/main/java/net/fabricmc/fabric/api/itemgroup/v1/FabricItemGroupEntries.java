// Stand-in for Fabric API's FabricItemGroupEntries: the entries of a creative tab as handed to modify listeners.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1761;
import net.minecraft.class_1799;

public class FabricItemGroupEntries implements class_1761.class_7704 {
    private final List<class_1799> stacks = new ArrayList<>();

    @Override
    public void add(class_1799 stack) {
        if (stack.method_7960()) {
            throw new IllegalArgumentException("Cannot add an empty stack to a creative tab");
        }
        stacks.add(stack);
    }

    /** The stacks collected so far, in order. */
    public List<class_1799> getStacks() {
        return stacks;
    }
}
