// Stand-in for Minecraft 1.20.1's TextColor (class_5251): the colour of a text style.
package net.minecraft;

/** Equal when made from the same formatting colour. */
public record class_5251(class_124 formatting) {
    /** fromFormatting. */
    public static class_5251 method_27718(class_124 formatting) {
        return new class_5251(formatting);
    }
}
