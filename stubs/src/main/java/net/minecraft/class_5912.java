// Stand-in for Minecraft 1.20.1's ResourceFactory (class_5912): looks a resource up by id.
package net.minecraft;

import java.util.Optional;

@FunctionalInterface
public interface class_5912 {
    /** getResource: the resource with the id (e.g. minecraft:recipes/stick.json), if any pack has it. */
    Optional<class_3298> method_14486(class_2960 id);
}
