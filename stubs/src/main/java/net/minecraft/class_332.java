// Stand-in for Minecraft 1.20.1's DrawContext (class_332): queued GUI drawing, flushed by draw().
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Matrix4f;

import stubs.render.Consumers;
import stubs.render.FrameLog;
import stubs.render.Raster;

/** GUI drawing, queued until {@link #method_51452()} flushes it, as batched GUI geometry is. GUI units are framebuffer pixels. */
public class class_332 {
    private final class_310 client;
    private final List<Runnable> pending = new ArrayList<>();

    /** A context over the client's framebuffer. */
    public class_332(class_310 client) {
        this.client = client;
    }

    /** Width of the GUI area (window width at scale 1). */
    public int method_51421() {
        return client.method_1522().stubs_width();
    }

    /** Height of the GUI area (window height at scale 1). */
    public int method_51443() {
        return client.method_1522().stubs_height();
    }

    /** Fills the rectangle between the two corners (exclusive of x2/y2) with an ARGB colour. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        pending.add(() -> {
            FrameLog.add(String.format(Locale.ROOT, "fill %d %d %d %d %08X", x1, y1, x2, y2, color));
            Raster.fillRect(x1, y1, x2, y2, color);
        });
    }

    /** Draws {@code text} with a shadow, centered on {@code centerX}. */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        stubs_drawText(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color);
    }

    /** Draws {@code text} with a shadow, its left edge at {@code x}. */
    public void stubs_drawText(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        pending.add(() -> textRenderer.method_30882(text, x, y, color, true, new Matrix4f(), Consumers.SCREEN,
                class_327.class_6415.field_33993, 0, 0));
    }

    /** Flushes everything queued so far onto the framebuffer. */
    public void method_51452() {
        // Drawing goes to the client's main framebuffer, whatever was bound last.
        Raster.bind(client.method_1522());
        pending.forEach(Runnable::run);
        pending.clear();
    }
}
