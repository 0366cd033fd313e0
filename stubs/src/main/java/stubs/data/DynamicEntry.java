// Stand-in for Minecraft 1.20.1's data-driven registry values (DimensionOptions, DimensionType, Biome): just their id.
package stubs.data;

import net.minecraft.class_2960;

public record DynamicEntry(class_2960 id) {
}
