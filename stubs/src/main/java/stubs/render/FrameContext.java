// Stand-in helper (no game counterpart): the WorldRenderContext of one stand-in frame.
package stubs.render;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1937;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_757;

/** An immutable {@link WorldRenderContext} built by the game renderer for each world pass. */
public record FrameContext(class_757 gameRenderer, class_4587 matrixStack, float tickDelta, class_4184 camera,
                           class_1937 world, class_4604 frustum, class_4597 consumers) implements WorldRenderContext {
}
