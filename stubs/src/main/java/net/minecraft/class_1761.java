// Stand-in for Minecraft 1.20.1's ItemGroup (class_1761): a creative inventory tab.
package net.minecraft;

import java.util.function.Consumer;

/** A creative tab: its title and the code that lists its vanilla contents. */
public class class_1761 {
    private final class_2561 displayName;
    private final Consumer<class_7704> entryCollector;

    /** A tab with a title and a collector of its vanilla entries. */
    public class_1761(class_2561 displayName, Consumer<class_7704> entryCollector) {
        this.displayName = displayName;
        this.entryCollector = entryCollector;
    }

    /** The tab's title. */
    public class_2561 getDisplayName() {
        return displayName;
    }

    /** Adds the tab's vanilla entries to the collector. */
    public void collectEntries(class_7704 entries) {
        entryCollector.accept(entries);
    }

    /** Stand-in for ItemGroup.Entries (class_1761.class_7704): where a tab's items are added. */
    public interface class_7704 {
        /** Adds a stack to the tab. */
        void add(class_1799 stack);

        /** add(item): adds one of the item. */
        default void method_45421(class_1935 item) {
            add(new class_1799(item));
        }
    }
}
