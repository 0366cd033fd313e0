// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (class_898): finds and runs entity renderers.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import stubs.render.BoxEntityRenderer;
import stubs.render.FrameLog;

/** Renderers come from {@link EntityRendererRegistry}'s factories, built on first use; other types get a box outline. */
public class class_898 {
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private final class_776 blockRenderManager = new class_776();
    private class_4184 camera = new class_4184();

    /** Sets the camera of the coming frame (labels face it). */
    public void stubs_configure(class_4184 camera) {
        this.camera = camera;
    }

    public class_4184 stubs_camera() {
        return camera;
    }

    @SuppressWarnings("unchecked")
    private <E extends class_1297> class_897<? super E> stubs_getRenderer(E entity) {
        return (class_897<? super E>) renderers.computeIfAbsent(entity.method_5864(), type -> {
            class_5617.class_5618 ctx = new class_5617.class_5618(this, blockRenderManager);
            class_5617<?> factory = EntityRendererRegistry.stubs_factories().get(type);
            return factory != null ? factory.create(ctx) : new BoxEntityRenderer(ctx);
        });
    }

    /** Whether {@code entity}'s renderer wants it drawn from a camera at (x, y, z). */
    public <E extends class_1297> boolean stubs_shouldRender(E entity, class_4604 frustum, double x, double y, double z) {
        return stubs_getRenderer(entity).method_3933(entity, frustum, x, y, z);
    }

    /** Draws {@code entity} with its renderer at (x, y, z) relative to the camera, and records it in the frame log. */
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                    class_4587 matrices, class_4597 vertexConsumers, int light) {
        FrameLog.add("entity " + class_1299.method_5890(entity.method_5864()) + " " + entity.method_5477().getString()
                + " at " + FrameLog.worldPoint(x, y, z));
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        stubs_getRenderer(entity).method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        matrices.method_22909();
    }

    /** Packed sky light (bits 20-23): 15 under open sky, less under a roof within 32 blocks above the head. */
    public int method_23839(class_1297 entity, float tickDelta) {
        class_2338 head = class_2338.method_49637(entity.method_23317(), entity.method_23318() + entity.method_17682(), entity.method_23321());
        for (int dy = 0; dy < 32; dy++) {
            class_2338 pos = new class_2338(head.method_10263(), head.method_10264() + dy, head.method_10260());
            if (!entity.method_37908().method_8320(pos).method_26215()) {
                // Light falls off with the depth of the shelter, down to 4.
                return Math.max(4, 14 - dy) << 20;
            }
        }
        return 15 << 20;
    }
}
