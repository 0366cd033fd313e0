// Stand-in for Minecraft 1.20.1's TextRenderer (class_327): fixed-width text as glyph blocks.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import stubs.render.FrameLog;

/**
 * Measures and draws text. Every character is 6 units wide and 9 high; a drawn character is a
 * filled 5x7 block (the stand-in has no font), and every draw records its string in the frame log.
 */
public class class_327 {
    /** Advance of one character in text units. */
    public static final int CHAR_WIDTH = 6;
    /** Line height in text units. */
    public static final int LINE_HEIGHT = 9;

    /** Creates the text renderer. */
    public class_327() {
    }

    /** Width of {@code text} in text units: 6 per character. */
    public int method_27525(class_5348 text) {
        return stringOf(text).length() * CHAR_WIDTH;
    }

    /** Width of a plain string in text units. */
    public int stubs_width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /**
     * Draws {@code text} at (x, y) in the space of {@code matrix} into {@code vertexConsumers}
     * (optionally with a shadow one unit right and down, and a background if its alpha is set).
     * Returns the x just after the text (plus one with a shadow).
     */
    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        return stubs_draw(text.getString(), x, y, color, shadow, matrix, vertexConsumers, backgroundColor);
    }

    /** Draws a plain string; see {@link #method_30882}. */
    public int stubs_draw(String string, float x, float y, int color, boolean shadow, Matrix4f matrix,
                          class_4597 vertexConsumers, int backgroundColor) {
        FrameLog.add("text " + string);
        class_4588 consumer = vertexConsumers.getBuffer(class_1921.stubs_solid());
        float width = string.length() * CHAR_WIDTH;
        if ((backgroundColor >>> 24) != 0) {
            quad(consumer, matrix, x - 1, y - 1, x + width, y + LINE_HEIGHT - 1, 0.01F, backgroundColor);
        }
        int argb = adjustColor(color);
        if (shadow) {
            // The shadow is the colour at a quarter brightness, one unit right and down.
            int shadowColor = (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2);
            drawGlyphs(consumer, matrix, string, x + 1, y + 1, shadowColor);
        }
        drawGlyphs(consumer, matrix, string, x, y, argb);
        return (int) (x + width) + (shadow ? 1 : 0);
    }

    private void drawGlyphs(class_4588 consumer, Matrix4f matrix, String string, float x, float y, int argb) {
        for (int i = 0; i < string.length(); i++) {
            if (!Character.isWhitespace(string.charAt(i))) {
                float left = x + i * CHAR_WIDTH;
                quad(consumer, matrix, left, y, left + CHAR_WIDTH - 1, y + 7, 0, argb);
            }
        }
    }

    private static void quad(class_4588 consumer, Matrix4f matrix, float x1, float y1, float x2, float y2, float z, int argb) {
        consumer.stubs_quad(
                matrix.transformPosition(new Vector3f(x1, y1, z)),
                matrix.transformPosition(new Vector3f(x2, y1, z)),
                matrix.transformPosition(new Vector3f(x2, y2, z)),
                matrix.transformPosition(new Vector3f(x1, y2, z)),
                argb);
    }

    /** Text colours without alpha are drawn opaque. */
    private static int adjustColor(int color) {
        return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
    }

    private static String stringOf(class_5348 text) {
        return text instanceof class_2561 t ? t.getString() : String.valueOf(text);
    }

    /** How text is layered against the world. */
    public enum class_6415 {
        /** Drawn normally, depth tested. */
        field_33993
    }
}
