// Stand-in for Minecraft 1.20.1's TextColor (class_5251): the RGB colour of a text style.
package net.minecraft;

/** An RGB text colour; equal when the RGB values are equal. */
public class class_5251 {
    private final int rgb;
    private final String name;

    private class_5251(int rgb, String name) {
        this.rgb = rgb & 0xFFFFFF;
        this.name = name;
    }

    /** fromFormatting: the colour of a formatting colour. */
    public static class_5251 method_27718(class_124 formatting) {
        return new class_5251(formatting.getColorValue(), formatting.getName());
    }

    /** The formatting name, e.g. "red". */
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5251 other && other.rgb == rgb;
    }

    @Override
    public int hashCode() {
        return rgb;
    }

    @Override
    public String toString() {
        return getName();
    }
}
