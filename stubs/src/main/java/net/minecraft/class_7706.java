// Stand-in for Minecraft 1.20.1's ItemGroups (class_7706): the vanilla creative tabs.
package net.minecraft;

import java.util.function.Consumer;

import stubs.data.Items;

/** Registered into the item group registry when this class loads; only Tools, the one tab anything lists, has contents. */
public final class class_7706 {
    /** TOOLS. */
    public static final class_5321<class_1761> field_41060;

    static {
        register("building_blocks", e -> { });
        register("redstone", e -> { });
        field_41060 = register("tools", e -> e.method_45421(Items.WOODEN_PICKAXE));
        register("combat", e -> { });
        register("ingredients", e -> { });
    }

    private class_7706() {
    }

    private static class_5321<class_1761> register(String path, Consumer<class_1761.class_7704> entries) {
        class_5321<class_1761> key = class_5321.method_29179(class_7924.ITEM_GROUP, new class_2960("minecraft", path));
        class_2378.method_10230(class_7923.ITEM_GROUP, key.method_29177(), new class_1761(entries));
        return key;
    }
}
