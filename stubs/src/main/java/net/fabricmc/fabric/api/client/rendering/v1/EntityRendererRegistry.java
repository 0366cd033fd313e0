// Stand-in for Fabric API's EntityRendererRegistry: renderer factories for entity types.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;

/** Holds the renderer factory of each entity type; the render dispatcher builds renderers from it. */
public final class EntityRendererRegistry {
    private static final Map<class_1299<?>, class_5617<?>> FACTORIES = Collections.synchronizedMap(new LinkedHashMap<>());

    private EntityRendererRegistry() {
    }

    /** Registers the renderer factory of an entity type; a later registration replaces it. */
    public static <E extends class_1297> void register(class_1299<? extends E> type, class_5617<E> factory) {
        FACTORIES.put(type, factory);
    }

    /** The registered factories by entity type (read-only view). */
    public static Map<class_1299<?>, class_5617<?>> stubs_factories() {
        return Collections.unmodifiableMap(FACTORIES);
    }
}
