// Stand-in for Fabric API's WorldRenderContext: what world-render callbacks get for one frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

/** The world pass state for {@link WorldRenderEvents} listeners; the matrix stack starts at the identity, so geometry is camera-relative. */
public interface WorldRenderContext {
    class_4587 matrixStack();

    float tickDelta();

    class_4184 camera();

    /** Buffers for world geometry; null outside a world pass. */
    class_4597 consumers();
}
