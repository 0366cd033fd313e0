// Stand-in for Minecraft 1.20.1's ItemGroups (class_7706): the vanilla creative tabs.
package net.minecraft;

import java.util.function.Consumer;

import stubs.data.Items;

/** Registered into the item group registry when this class loads. */
public final class class_7706 {
    /** TOOLS. */
    public static final class_5321<class_1761> field_41060;

    static {
        register("building_blocks", e -> Items.blocks().forEach(e::method_45421));
        register("redstone", e -> {
            e.method_45421(Items.REDSTONE);
            e.method_45421(class_2246.field_10282);
        });
        field_41060 = register("tools", e -> e.method_45421(Items.WOODEN_PICKAXE));
        register("combat", e -> {
            e.method_45421(Items.DIAMOND_SWORD);
            e.method_45421(Items.IRON_CHESTPLATE);
            e.method_45421(Items.DIAMOND_CHESTPLATE);
        });
        register("ingredients", e -> {
            e.method_45421(Items.STICK);
            e.method_45421(Items.RAW_IRON);
            e.method_45421(Items.IRON_INGOT);
            e.method_45421(Items.DIAMOND);
            e.method_45421(Items.COAST_ARMOR_TRIM_SMITHING_TEMPLATE);
        });
    }

    private class_7706() {
    }

    private static class_5321<class_1761> register(String path, Consumer<class_1761.class_7704> entries) {
        class_5321<class_1761> key = class_5321.method_29179(class_7924.ITEM_GROUP, new class_2960("minecraft", path));
        class_2378.method_10230(class_7923.ITEM_GROUP, key.method_29177(), new class_1761(entries));
        return key;
    }
}
