// Stand-in for Minecraft 1.20.1's ItemEntity (class_1542): a dropped item stack lying in the world.
package net.minecraft;

import stubs.world.Stacks;

/** After a short pickup delay a player within reach picks it up (as much as fits); it despawns after 5 minutes. */
public class class_1542 extends class_1297 {
    private static final int PICKUP_DELAY = 10;
    private static final int DESPAWN_AGE = 6000;
    private static final double PICKUP_RANGE_SQ = 1.5 * 1.5;

    private class_1799 stack;

    /** The type's factory constructor (for loading from NBT). */
    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.stubs_ITEM, world);
        this.stack = stack;
        this.method_5808(x, y, z, 0.0F, 0.0F);
    }

    @Override
    protected void method_5693() {
        // Empty until the constructor or the saved data sets it.
        this.stack = class_1799.field_8037;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218 world)) {
            return;
        }
        if (stack.method_7960() || stubs_age() >= DESPAWN_AGE) {
            method_31472();
            return;
        }
        if (stubs_age() < PICKUP_DELAY) {
            return;
        }
        for (class_3222 player : world.method_18456()) {
            if (!player.method_7325() && player.method_5707(method_19538()) <= PICKUP_RANGE_SQ) {
                player.method_7270(stack);
                if (stack.method_7960()) {
                    method_31472();
                    return;
                }
            }
        }
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        this.stack = Stacks.read(nbt.method_10562("Item"));
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        if (!stack.method_7960()) {
            nbt.method_10566("Item", Stacks.write(stack));
        }
    }

    @Override
    public class_2561 method_5477() {
        return method_16914() || stack.method_7960() ? super.method_5477() : stack.method_7964();
    }
}
