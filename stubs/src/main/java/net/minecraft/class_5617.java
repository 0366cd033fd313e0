// Stand-in for Minecraft 1.20.1's EntityRendererFactory (class_5617): makes an entity renderer.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    /** Creates the renderer. */
    class_897<T> create(class_5618 ctx);

    /** What a renderer may use while it is built. */
    class class_5618 {
        private final class_898 dispatcher;
        private final class_776 blockRenderManager;

        public class_5618(class_898 dispatcher, class_776 blockRenderManager) {
            this.dispatcher = dispatcher;
            this.blockRenderManager = blockRenderManager;
        }

        /** The block renderer, for entities drawn as blocks. */
        public class_776 method_43337() {
            return blockRenderManager;
        }

        public class_898 stubs_dispatcher() {
            return dispatcher;
        }
    }
}
