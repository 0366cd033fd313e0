// Stand-in for Minecraft 1.20.1's ResourceManager (class_3300): the merged view of the loaded packs.
package net.minecraft;

import java.util.Map;
import java.util.function.Predicate;

public interface class_3300 extends class_5912 {
    /** Every resource under <type>/<namespace>/<startingPath>/ whose id passes the filter, sorted by id. */
    Map<class_2960, class_3298> findResources(String startingPath, Predicate<class_2960> filter);
}
