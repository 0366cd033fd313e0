// Stand-in for Fabric API's WorldRenderContext: what world-render callbacks get for one frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_1937;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_757;

/**
 * The state of the world pass handed to {@link WorldRenderEvents} listeners. The matrix stack
 * starts at the identity: geometry is given relative to the camera position.
 */
public interface WorldRenderContext {
    /** The game renderer drawing this frame. */
    class_757 gameRenderer();

    /** The matrices for world geometry (camera-relative). */
    class_4587 matrixStack();

    /** The partial tick of this frame. */
    float tickDelta();

    /** The camera of this frame. */
    class_4184 camera();

    /** The world being drawn. */
    class_1937 world();

    /** The view frustum of this frame. */
    class_4604 frustum();

    /** Buffers for world geometry (projected with this frame's camera); null outside a world pass. */
    class_4597 consumers();
}
