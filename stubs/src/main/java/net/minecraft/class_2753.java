// Stand-in for Minecraft 1.20.1's DirectionProperty (class_2753): a block state property holding a Direction.
package net.minecraft;

import java.util.List;

public class class_2753 extends class_2769<class_2350> {
    private class_2753(String name, List<class_2350> values) {
        super(name, values);
    }

    /** All six directions allowed. */
    public static class_2753 of(String name) {
        return new class_2753(name, List.of(class_2350.values()));
    }

    @Override
    public String name(class_2350 value) {
        return value.method_15434();
    }
}
