// Stand-in for Minecraft 1.20.1's Blocks (class_2246): the handful of vanilla blocks the stand-in has.
package net.minecraft;

/** Vanilla blocks, registered on class load (stubs.data.Bootstrap loads this class). */
public final class class_2246 {
    /** AIR. */
    public static final class_2248 field_10124 = register("air", new class_2248(true, java.util.Map.of()));
    /** STONE. */
    public static final class_2248 field_10340 = register("stone", new class_2248());
    /** GRASS_BLOCK. */
    public static final class_2248 field_10219 = register("grass_block", new class_2248());
    /** DIRT. */
    public static final class_2248 field_10566 = register("dirt", new class_2248());
    /**
     * Each block here is built without settings, so it has no hardness, sound or other properties,
     * unlike the game, where every block takes settings.
     */
    public static final class_2248 COBBLESTONE = register("cobblestone", new class_2248());
    /** OAK_PLANKS. */
    public static final class_2248 field_10161 = register("oak_planks", new class_2248());
    public static final class_2248 BIRCH_PLANKS = register("birch_planks", new class_2248());
    /** BEDROCK. */
    public static final class_2248 field_9987 = register("bedrock", new class_2248());
    /** OAK_LOG. */
    public static final class_2248 field_10431 = register("oak_log", new class_2248());
    public static final class_2248 BIRCH_LOG = register("birch_log", new class_2248());
    public static final class_2248 CRAFTING_TABLE = register("crafting_table", new class_2248());
    public static final class_2248 FURNACE = register("furnace", new class_2248());
    /** OBSERVER. */
    public static final class_2248 field_10282 = register("observer", new class_2426());

    private class_2246() {
    }

    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960("minecraft", path), block);
    }
}
