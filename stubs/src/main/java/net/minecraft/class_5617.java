// Stand-in for Minecraft 1.20.1's EntityRendererFactory (class_5617): makes an entity renderer.
package net.minecraft;

/** Builds the renderer of one entity type from the shared render context. */
@FunctionalInterface
public interface class_5617<T extends class_1297> {
    /** Creates the renderer. */
    class_897<T> create(class_5618 ctx);

    /** What a renderer may use while it is built: the dispatcher, block renderer and text renderer. */
    class class_5618 {
        private final class_898 dispatcher;
        private final class_776 blockRenderManager;
        private final class_327 textRenderer;

        /** A context over the given shared renderers. */
        public class_5618(class_898 dispatcher, class_776 blockRenderManager, class_327 textRenderer) {
            this.dispatcher = dispatcher;
            this.blockRenderManager = blockRenderManager;
            this.textRenderer = textRenderer;
        }

        /** The block renderer, for entities drawn as blocks. */
        public class_776 method_43337() {
            return blockRenderManager;
        }

        /** The dispatcher the renderer will be used by. */
        public class_898 stubs_dispatcher() {
            return dispatcher;
        }

        /** The text renderer, for name labels. */
        public class_327 stubs_textRenderer() {
            return textRenderer;
        }
    }
}
