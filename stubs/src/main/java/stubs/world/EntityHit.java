// Stand-in for Minecraft 1.20.1's EntityHitResult: a click or ray that hit an entity.
package stubs.world;

import net.minecraft.class_1297;
import net.minecraft.class_239;

/** A click on an entity, at its position. */
public class EntityHit extends class_239 {
    public EntityHit(class_1297 entity) {
        super(entity.method_19538());
    }

    @Override
    public class_240 method_17783() {
        return class_240.ENTITY;
    }
}
