// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (class_898): finds and runs entity renderers.
package net.minecraft;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import stubs.render.BoxEntityRenderer;
import stubs.render.FrameLog;
import stubs.render.Raster;

/**
 * Dispatches entity rendering to the renderer of each entity type. Renderers come from the
 * factories registered with {@link EntityRendererRegistry}, built on first use; types without a
 * factory get an outline of their bounding box.
 */
public class class_898 {
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private final class_776 blockRenderManager = new class_776();
    private class_327 textRenderer;
    private class_4184 camera = new class_4184();
    private class_1937 world;

    /** Creates the dispatcher; renderers are made when first needed. */
    public class_898() {
    }

    /** Sets the world and camera of the coming frame (labels face this camera). */
    public void stubs_configure(class_1937 world, class_4184 camera) {
        this.world = world;
        this.camera = camera;
    }

    /** The camera of the current frame. */
    public class_4184 stubs_camera() {
        return camera;
    }

    /** The renderer for {@code entity}'s type, building it from its registered factory on first use. */
    @SuppressWarnings("unchecked")
    public <E extends class_1297> class_897<? super E> stubs_getRenderer(E entity) {
        class_1299<?> type = entity.method_5864();
        class_897<?> renderer = renderers.get(type);
        if (renderer == null) {
            class_5617.class_5618 ctx = new class_5617.class_5618(this, blockRenderManager, textRenderer());
            Map<?, ?> factories = EntityRendererRegistry.stubs_factories();
            Object factory = factories.get(type);
            renderer = factory != null ? ((class_5617<E>) factory).create(ctx) : new BoxEntityRenderer(ctx);
            renderers.put(type, renderer);
        }
        return (class_897<? super E>) renderer;
    }

    /** Whether {@code entity}'s renderer wants it drawn from a camera at (x, y, z). */
    public <E extends class_1297> boolean stubs_shouldRender(E entity, class_4604 frustum, double x, double y, double z) {
        return stubs_getRenderer(entity).method_3933(entity, frustum, x, y, z);
    }

    /**
     * Draws {@code entity} with its renderer, the matrices moved to (x, y, z), its position
     * relative to the camera. The entity is recorded in the frame log with its world position.
     */
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                    class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_897<? super E> renderer = stubs_getRenderer(entity);
        class_243 offset = Raster.inWorld() ? Raster.cameraPos() : new class_243(0, 0, 0);
        FrameLog.add(String.format(Locale.ROOT, "entity %s %s at %.2f %.2f %.2f",
                class_1299.method_5890(entity.method_5864()), entity.method_5477().getString(),
                x + offset.field_1352, y + offset.field_1351, z + offset.field_1350));
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        renderer.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        matrices.method_22909();
    }

    /**
     * Packed light at the entity (block light in bits 4-7, sky light in bits 20-23): full sky light
     * under open sky, dim light under a roof within 32 blocks above its head.
     */
    public int method_23839(class_1297 entity, float tickDelta) {
        class_1937 level = world != null ? world : entity.method_37908();
        int sky = 15;
        if (level != null) {
            class_2338 feet = class_2338.method_49637(entity.method_23317(), entity.method_23318() + entity.method_17682(), entity.method_23321());
            for (int dy = 0; dy < 32; dy++) {
                class_2338 pos = new class_2338(feet.method_10263(), feet.method_10264() + dy, feet.method_10260());
                if (!level.method_8320(pos).method_26215()) {
                    // Light falls off with the depth of the shelter, down to 4.
                    sky = Math.max(4, 14 - dy);
                    break;
                }
            }
        }
        return sky << 20;
    }

    private class_327 textRenderer() {
        if (textRenderer == null) {
            class_310 client = class_310.method_1551();
            textRenderer = client != null && client.field_1772 != null ? client.field_1772 : new class_327();
        }
        return textRenderer;
    }
}
