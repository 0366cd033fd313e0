// Stand-in for Minecraft 1.20.1's EntityHitResult: a click or ray that hit an entity.
package stubs.world;

import net.minecraft.class_1297;
import net.minecraft.class_239;
import net.minecraft.class_243;

/** An entity that was hit, at a point (its position for clicks). */
public class EntityHit extends class_239 {
    private final class_1297 entity;

    /** A hit of the entity at its position. */
    public EntityHit(class_1297 entity) {
        this(entity, entity.method_19538());
    }

    /** A hit of the entity at {@code pos}. */
    public EntityHit(class_1297 entity, class_243 pos) {
        super(pos);
        this.entity = entity;
    }

    /** The entity hit. */
    public class_1297 stubs_entity() {
        return entity;
    }

    @Override
    public class_240 method_17783() {
        return class_240.ENTITY;
    }
}
