// Stand-in for Minecraft 1.20.1's GameRenderer (class_757): renders each frame in software.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

import stubs.render.BlockRaycaster;
import stubs.render.Consumers;
import stubs.render.FrameContext;
import stubs.render.FrameLog;
import stubs.render.Raster;

/**
 * Draws the world from the camera entity (blocks, entities, AFTER_ENTITIES event), then the HUD and
 * screen through one {@link class_332}. The mod's mixin hooks into {@link #method_3192} (HEAD, first
 * beginWrite, pauseOnLostFocus read, DrawContext flush, TAIL) and {@link #method_3196}'s return.
 */
public class class_757 {
    private final class_310 field_4015;
    private final class_4184 camera = new class_4184();

    public class_757(class_310 client) {
        this.field_4015 = client;
    }

    /** The camera frames are rendered from. */
    public class_4184 method_19418() {
        return camera;
    }

    /** One client tick of camera state (the eye-height glide toward the camera entity's eyes). */
    public void stubs_tick() {
        camera.stubs_tickEyeHeight(field_4015.method_1560());
    }

    /** The vertical field of view in degrees: the player's FOV option. */
    public double method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return field_4015.field_1690.stubs_fov;
    }

    /** Renders one frame; with {@code tick} false only the GUI is drawn over the last world image. */
    public void method_3192(float tickDelta, long startTime, boolean tick) {
        FrameLog.beginFrame();
        class_276 framebuffer = field_4015.method_1522();
        class_1041 window = field_4015.method_22683();
        framebuffer.stubs_ensureSize(window.method_4480(), window.method_4507());
        if (tick) {
            renderWorld(tickDelta, framebuffer);
        }
        // The world is complete here: screenshots without HUD read the framebuffer right after this.
        framebuffer.method_1235(true);

        if (this.field_4015.field_1690.field_1837 && !this.field_4015.method_1569()
                && this.field_4015.field_1755 == null && this.field_4015.field_1687 != null) {
            this.field_4015.method_1490();
        }

        class_332 drawContext = new class_332(field_4015);
        if (!field_4015.field_1690.field_1842 && field_4015.field_1687 != null) {
            // The HUD: a crosshair in the middle of the screen.
            int cx = drawContext.method_51421() / 2;
            int cy = drawContext.method_51443() / 2;
            drawContext.method_25294(cx - 4, cy, cx + 5, cy + 1, 0xE0FFFFFF);
            drawContext.method_25294(cx, cy - 4, cx + 1, cy + 5, 0xE0FFFFFF);
        }
        class_437 screen = field_4015.field_1755;
        if (screen != null) {
            screen.method_25394(drawContext, 0, 0, tickDelta);
        }
        drawContext.method_51452();
        FrameLog.endFrame();
    }

    private void renderWorld(float tickDelta, class_276 framebuffer) {
        framebuffer.method_1235(true);
        class_638 world = field_4015.field_1687;
        class_1297 focus = field_4015.method_1560();
        if (world == null || focus == null) {
            framebuffer.stubs_clear();
            return;
        }
        camera.stubs_update(focus, tickDelta);
        double fov = method_3196(camera, tickDelta, true);
        Raster.beginWorld(camera, fov);
        try {
            BlockRaycaster.render(world, framebuffer);
            class_4604 frustum = new class_4604(camera, fov, framebuffer.stubs_width() / (float) framebuffer.stubs_height());
            class_4587 matrices = new class_4587();
            renderEntities(world, focus, frustum, matrices, tickDelta);
            WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new FrameContext(matrices, tickDelta, camera, Consumers.WORLD));
        } finally {
            Raster.endWorld();
        }
    }

    private void renderEntities(class_638 world, class_1297 focus, class_4604 frustum, class_4587 matrices, float tickDelta) {
        class_898 dispatcher = field_4015.method_1561();
        dispatcher.stubs_configure(camera);
        class_243 cam = camera.method_19326();
        boolean firstPerson = field_4015.field_1690.method_31044() == class_5498.field_26664;
        // method_18112 returns a copy, so entities added while drawing (by a listener) do not break the iteration.
        for (class_1297 entity : world.method_18112()) {
            // In first person the camera entity is not drawn: the camera is inside it. The
            // client's own player is drawn here only as the camera entity (third person); while
            // the camera is elsewhere, mods draw it themselves.
            if ((entity == focus && firstPerson) || (entity instanceof class_746 && entity != focus) || entity.method_31481()
                    || !dispatcher.stubs_shouldRender(entity, frustum, cam.field_1352, cam.field_1351, cam.field_1350)) {
                continue;
            }
            class_243 pos = entity.stubs_lerpedPos(tickDelta);
            dispatcher.method_3954(entity, pos.field_1352 - cam.field_1352, pos.field_1351 - cam.field_1351,
                    pos.field_1350 - cam.field_1350, entity.method_5705(tickDelta), tickDelta, matrices, Consumers.WORLD,
                    dispatcher.method_23839(entity, tickDelta));
        }
    }
}
