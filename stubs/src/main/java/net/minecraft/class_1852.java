// Stand-in for Minecraft 1.20.1's SpecialCraftingRecipe (class_1852): crafting whose result is computed by code.
package net.minecraft;

import stubs.data.BaseRecipe;

/** A special crafting recipe (repair item, map cloning, ...): identified by its serializer only. */
public class class_1852 extends BaseRecipe {
    /** No group and no ingredients; the output is empty because it depends on the actual inputs. */
    public class_1852(class_2960 id, class_1865<?> serializer) {
        super(id, "", class_2371.of(), class_1799.field_8037, serializer, class_3956.CRAFTING);
    }
}
