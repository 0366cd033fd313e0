// Stand-in for Fabric API's EntityRendererRegistry: renderer factories for entity types.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;

public final class EntityRendererRegistry {
    private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new ConcurrentHashMap<>();

    private EntityRendererRegistry() {
    }

    /** Registers the renderer factory of an entity type; a later registration replaces it. */
    public static <E extends class_1297> void register(class_1299<? extends E> type, class_5617<E> factory) {
        FACTORIES.put(type, factory);
    }

    /** The registered factories by entity type; the render dispatcher builds renderers from them. */
    public static Map<class_1299<?>, class_5617<?>> stubs_factories() {
        return FACTORIES;
    }
}
