// Stand-in helper (no game counterpart): the WorldRenderContext of one stand-in frame.
package stubs.render;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public record FrameContext(class_4587 matrixStack, float tickDelta, class_4184 camera, class_4597 consumers)
        implements WorldRenderContext {
}
