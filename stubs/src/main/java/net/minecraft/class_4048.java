// Stand-in for Minecraft 1.20.1's EntityDimensions (class_4048): an entity type's box width and height.
package net.minecraft;

public class class_4048 {
    private final float width;
    private final float height;

    private class_4048(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** fixed: dimensions that do not scale. */
    public static class_4048 method_18385(float width, float height) {
        return new class_4048(width, height);
    }

    /** Width in x and z. */
    public float stubs_width() {
        return width;
    }

    public float stubs_height() {
        return height;
    }
}
