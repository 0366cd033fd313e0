// Stand-in for Fabric API's FabricItemGroupEntries: the entries of a creative tab as handed to modify listeners.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1761;
import net.minecraft.class_1799;

/** A tab's stacks being collected; listeners append with add/method_45421. */
public class FabricItemGroupEntries implements class_1761.class_7704 {
    private final class_1761 group;
    private final List<class_1799> stacks = new ArrayList<>();

    /** Entries for the given tab. */
    public FabricItemGroupEntries(class_1761 group) {
        this.group = group;
    }

    /** The tab being built. */
    public class_1761 getGroup() {
        return group;
    }

    @Override
    public void add(class_1799 stack) {
        if (stack.method_7960()) {
            throw new IllegalArgumentException("Cannot add an empty stack to a creative tab");
        }
        stacks.add(stack);
    }

    /** The stacks collected so far, in order. */
    public List<class_1799> getStacks() {
        return Collections.unmodifiableList(stacks);
    }
}
