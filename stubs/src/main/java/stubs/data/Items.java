// Stand-in for Minecraft 1.20.1's Items: the vanilla items of the stand-in (block items plus a few plain ones).
package stubs.data;

import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Registered on class load (Bootstrap loads it after the blocks). */
public final class Items {
    /**
     * Air gets a plain block item here; the game gives it its own air item class.
     */
    public static final class_1792 AIR = block(class_2246.field_10124);
    public static final class_1792 STONE = block(class_2246.field_10340);
    public static final class_1792 GRASS_BLOCK = block(class_2246.field_10219);
    public static final class_1792 DIRT = block(class_2246.field_10566);
    public static final class_1792 COBBLESTONE = block(class_2246.COBBLESTONE);
    public static final class_1792 OAK_PLANKS = block(class_2246.field_10161);
    public static final class_1792 BIRCH_PLANKS = block(class_2246.BIRCH_PLANKS);
    public static final class_1792 BEDROCK = block(class_2246.field_9987);
    public static final class_1792 OAK_LOG = block(class_2246.field_10431);
    public static final class_1792 BIRCH_LOG = block(class_2246.BIRCH_LOG);
    public static final class_1792 CRAFTING_TABLE = block(class_2246.CRAFTING_TABLE);
    public static final class_1792 FURNACE = block(class_2246.FURNACE);
    public static final class_1792 OBSERVER = block(class_2246.field_10282);

    public static final class_1792 STICK = item("stick", 64);
    public static final class_1792 RAW_IRON = item("raw_iron", 64);
    public static final class_1792 IRON_INGOT = item("iron_ingot", 64);
    public static final class_1792 DIAMOND = item("diamond", 64);
    public static final class_1792 REDSTONE = item("redstone", 64);
    /**
     * Tools and armour are plain items with a stack size of 1 and no durability, tool or armour
     * behaviour, unlike the game's tool and armour items.
     */
    public static final class_1792 WOODEN_PICKAXE = item("wooden_pickaxe", 1);
    public static final class_1792 DIAMOND_SWORD = item("diamond_sword", 1);
    public static final class_1792 IRON_CHESTPLATE = item("iron_chestplate", 1);
    public static final class_1792 DIAMOND_CHESTPLATE = item("diamond_chestplate", 1);
    public static final class_1792 COAST_ARMOR_TRIM_SMITHING_TEMPLATE = item("coast_armor_trim_smithing_template", 64);

    private Items() {
    }

    private static class_1792 block(class_2248 block) {
        return class_2378.method_10230(class_7923.field_41178, class_7923.field_41175.method_10221(block),
                new BlockItem(block, new class_1792.class_1793()));
    }

    private static class_1792 item(String path, int maxCount) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", path),
                new class_1792(new class_1792.class_1793().method_7889(maxCount)));
    }
}
