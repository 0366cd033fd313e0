// Stand-in for Minecraft 1.20.1's EntityHitResult: a click or ray that hit an entity.
package stubs.world;

import net.minecraft.class_239;

/** A click on an entity. */
public class EntityHit extends class_239 {
    @Override
    public class_240 method_17783() {
        return class_240.ENTITY;
    }
}
