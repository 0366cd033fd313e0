// Stand-in for Minecraft 1.20.1's EntityType$EntityFactory: how an entity type makes new entities.
package stubs.world;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;

@FunctionalInterface
public interface EntityFactory<T extends class_1297> {
    T create(class_1299<T> type, class_1937 world);
}
