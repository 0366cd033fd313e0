// Stand-in for Minecraft 1.20.1's TextRenderer (class_327): fixed-width text as glyph blocks.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import stubs.render.FrameLog;

/**
 * Every character is 6 units wide and 9 high; a drawn character is a filled 5x7 block (the
 * stand-in has no font), and every draw records its string in the frame log.
 */
public class class_327 {
    private static final int CHAR_WIDTH = 6;
    private static final int LINE_HEIGHT = 9;

    /** Width of {@code text} in text units: 6 per character. */
    public int method_27525(class_5348 text) {
        return text.getString().length() * CHAR_WIDTH;
    }

    /** Draws {@code text} at (x, y) under {@code matrix}, with a background if its alpha is set; returns the x after it. */
    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        String string = text.getString();
        FrameLog.add("text " + string);
        class_4588 consumer = vertexConsumers.getBuffer(class_1921.stubs_solid());
        float width = string.length() * CHAR_WIDTH;
        if ((backgroundColor >>> 24) != 0) {
            quad(consumer, matrix, x - 1, y - 1, x + width, y + LINE_HEIGHT - 1, 0.01F, backgroundColor);
        }
        // Text colours without alpha are drawn opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (shadow) {
            // The shadow is the colour at a quarter brightness.
            drawGlyphs(consumer, matrix, string, x + 1, y + 1, (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2));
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

    /** How text is layered against the world. */
    public enum class_6415 {
        field_33993
    }
}
