// Stand-in for Minecraft 1.20.1's LivingEntity (class_1309): an entity with health.
package net.minecraft;

/** Health (20 at spawn), dies at 0. */
public abstract class class_1309 extends class_1297 {
    private float health;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
    }

    /** initDataTracker: living entities start at full health. */
    @Override
    protected void method_5693() {
        this.health = 20.0F;
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        // 99 = any number tag
        if (nbt.method_10573("Health", 99)) {
            this.health = (float) nbt.method_10574("Health");
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10549("Health", health);
    }

    /** damage: takes the amount off health; at 0 the entity is killed. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_31481() || amount <= 0 || health <= 0) {
            return false;
        }
        health = Math.max(0, health - amount);
        if (health <= 0) {
            method_5650(class_5529.KILLED);
        }
        return true;
    }

    /** canHit: living entities can be clicked while alive. */
    @Override
    public boolean method_5863() {
        return !method_31481();
    }

    /** getStackInHand: nothing in the stand-in gives mobs items; players override this. */
    public class_1799 method_5998(class_1268 hand) {
        return class_1799.field_8037;
    }

    /** getMainHandStack. */
    public class_1799 method_6047() {
        return method_5998(class_1268.MAIN_HAND);
    }
}
