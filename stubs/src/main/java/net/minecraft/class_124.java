// Stand-in for Minecraft 1.20.1's Formatting (class_124): the chat colours the mod uses.
package net.minecraft;

/** Chat colours with their name and RGB value. */
public enum class_124 {
    /** AQUA. */
    field_1075("aqua", 0x55FFFF),
    /** DARK_GRAY. */
    field_1063("dark_gray", 0x555555),
    /** GOLD. */
    field_1065("gold", 0xFFAA00),
    /** GRAY. */
    field_1080("gray", 0xAAAAAA),
    /** GREEN. */
    field_1060("green", 0x55FF55),
    /** RED. */
    field_1061("red", 0xFF5555),
    /** WHITE. */
    field_1068("white", 0xFFFFFF),
    /** YELLOW. */
    field_1054("yellow", 0xFFFF55);

    private final String colorName;
    private final int rgb;

    class_124(String colorName, int rgb) {
        this.colorName = colorName;
        this.rgb = rgb;
    }

    /** The lowercase colour name, e.g. "gold". */
    public String getName() {
        return colorName;
    }

    /** The colour as 0xRRGGBB. */
    public int getColorValue() {
        return rgb;
    }

    @Override
    public String toString() {
        return colorName;
    }
}
