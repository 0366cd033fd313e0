// Stand-in for Minecraft 1.20.1's EntityRenderer (class_897): base of per-type entity renderers.
package net.minecraft;

/** Draws one kind of entity; the matrices arrive at the entity's camera-relative position. */
public abstract class class_897<T extends class_1297> {
    /** Name labels are drawn at 1/40 block per text unit. */
    private static final float LABEL_SCALE = 0.025F;

    private final class_898 dispatcher;
    private final class_327 textRenderer = new class_327();
    /** Radius of the shadow under the entity (the stand-in draws no shadows). */
    protected float field_4673;

    protected class_897(class_5617.class_5618 ctx) {
        this.dispatcher = ctx.stubs_dispatcher();
    }

    /** getTexture: the block atlas unless a renderer says otherwise (the stand-in draws no textures). */
    public class_2960 method_3931(T entity) {
        return class_1059.field_5275;
    }

    /** Whether the entity is drawn this frame: its box grown by half a block must be in the frustum; (x, y, z) is the camera. */
    public boolean method_3933(T entity, class_4604 frustum, double x, double y, double z) {
        return frustum.stubs_isVisible(entity.method_5829().method_1014(0.5));
    }

    /** Draws the name label half a block above the entity, facing the camera. */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_2561 name = entity.method_5477();
        if (name == null || name.getString().isEmpty()) {
            return;
        }
        matrices.method_22903();
        matrices.method_46416(0, entity.method_17682() + 0.5F, 0);
        matrices.method_22907(dispatcher.stubs_camera().method_23767());
        // Flipped on x and y so the text reads left to right and top to bottom from the camera.
        matrices.method_22905(-LABEL_SCALE, -LABEL_SCALE, LABEL_SCALE);
        textRenderer.method_30882(name, -textRenderer.method_27525(name) / 2F, 0, 0xFFFFFFFF, false,
                matrices.method_23760().method_23761(), vertexConsumers, class_327.class_6415.field_33993, 0x40000000, light);
        matrices.method_22909();
    }
}
