// Stand-in for Minecraft 1.20.1's SpriteAtlasTexture (class_1059): the block atlas id.
package net.minecraft;

public class class_1059 {
    /** Id of the block texture atlas. */
    public static final class_2960 field_5275 = new class_2960("textures/atlas/blocks.png");

    private class_1059() {
    }
}
