/*
 * Draws each agent entity as a small block model that floats at half the entity's height, bobs
 * with world time, and turns with the agent's interpolated yaw and pitch. Agents that
 * ScreenshotService reports as hidden are culled before drawing, which also drops their labels.
 */
package k4k.claudecraft.client;

import k4k.claudecraft.agent.AgentEntity;

import net.minecraft.class_1059;
import net.minecraft.class_2246;
import net.minecraft.class_2350;
import net.minecraft.class_2426;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_776;
import net.minecraft.class_7833;
import net.minecraft.class_897;

/**
 * Draws each {@link AgentEntity} as a small bobbing block model.
 */
public class AgentEntityRenderer extends class_897<AgentEntity> {
    /**
     * One block state with one property fixed to a direction, built once and shared by every agent
     * drawn.
     */
    private static final class_2680 MODEL =
            class_2246.field_10282.method_9564().method_11657(class_2426.field_10927, class_2350.field_11035);
    private static final float SCALE = 0.5f;
    private final class_776 blockRenderManager;

    public AgentEntityRenderer(class_5617.class_5618 ctx) {
        super(ctx);
        // The block renderer is taken from the context once and reused on every frame.
        this.blockRenderManager = ctx.method_43337();
        this.field_4673 = 0.2f;
    }

    @Override
    public void method_3936(
            AgentEntity entity,
            float yaw,
            float tickDelta,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light
    ) {
        matrices.method_22903();
        // The offset swings between -0.03 and +0.03 blocks; adding tickDelta to the world time
        // keeps the motion smooth between ticks.
        float bob = class_3532.method_15374((entity.method_37908().method_8510() + tickDelta) / 10.0f) * 0.03f;
        matrices.method_46416(0, entity.method_17682() / 2.0f + bob, 0);
        // Turn to the agent's yaw, then tilt by its pitch, around the bobbing center.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-entity.method_5705(tickDelta)));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(entity.method_5695(tickDelta)));
        matrices.method_22905(SCALE, SCALE, SCALE);
        // The block model fills the unit cube from 0 to 1. Shifting it by -0.5 after scaling by
        // 0.5 makes it span -0.25 to +0.25 around the pivot, so the rotations spin it about its
        // own center.
        matrices.method_22904(-0.5, -0.5, -0.5);
        blockRenderManager.method_3353(MODEL, matrices, vertexConsumers, light, class_4608.field_21444);
        // The pop undoes every transform pushed above before the base renderer runs, so the base
        // renderer, which also draws the label, works in the entity's untransformed space.
        matrices.method_22909();
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    @Override
    public boolean method_3933(
            AgentEntity entity,
            class_4604 frustum,
            double x,
            double y,
            double z
    ) {
        // Hidden agents (and their labels — same renderer) are not drawn.
        return !ScreenshotService.isHidden(entity.method_5667()) && super.method_3933(entity, frustum, x, y, z);
    }

    @Override
    public class_2960 method_3931(AgentEntity entity) {
        // Every agent returns the same identifier; the model itself is drawn through the block
        // renderer.
        return class_1059.field_5275;
    }
}
