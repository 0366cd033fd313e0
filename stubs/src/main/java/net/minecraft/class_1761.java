// Stand-in for Minecraft 1.20.1's ItemGroup (class_1761): a creative inventory tab.
package net.minecraft;

import java.util.function.Consumer;

public class class_1761 {
    private final Consumer<class_7704> entryCollector;

    public class_1761(Consumer<class_7704> entryCollector) {
        this.entryCollector = entryCollector;
    }

    public void collectEntries(class_7704 entries) {
        entryCollector.accept(entries);
    }

    /** Stand-in for ItemGroup.Entries (class_1761.class_7704): where a tab's items are added. */
    public interface class_7704 {
        void add(class_1799 stack);

        /** add(item): adds one of the item. */
        default void method_45421(class_1935 item) {
            add(new class_1799(item));
        }
    }
}
