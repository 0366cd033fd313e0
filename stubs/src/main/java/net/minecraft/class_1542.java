// Stand-in for Minecraft 1.20.1's ItemEntity (class_1542): a dropped item stack lying in the world.
package net.minecraft;

import java.util.UUID;

import stubs.world.Stacks;

/**
 * A dropped stack. After a short pickup delay the nearest player within reach picks it up
 * (as much as fits); it despawns after five minutes.
 */
public class class_1542 extends class_1297 {
    private static final int PICKUP_DELAY = 10;
    private static final int DESPAWN_AGE = 6000;
    private static final double PICKUP_RANGE_SQ = 1.5 * 1.5;

    private class_1799 stack = class_1799.field_8037;
    private UUID thrower;

    /** The type's factory constructor (for loading from NBT). */
    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    /** A dropped {@code stack} at the position. */
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.stubs_ITEM, world);
        this.stack = stack;
        this.method_5808(x, y, z, 0.0F, 0.0F);
    }

    /** The stack lying here. */
    public class_1799 stubs_stack() {
        return stack;
    }

    /** Records who dropped it. */
    public void stubs_setThrower(UUID thrower) {
        this.thrower = thrower;
    }

    @Override
    protected void method_5693() {
        // Items start with no stack; the constructor or the saved data sets it.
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
        if (nbt.method_25928("Thrower")) {
            this.thrower = nbt.method_25926("Thrower");
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        if (!stack.method_7960()) {
            nbt.method_10566("Item", Stacks.write(stack));
        }
        if (thrower != null) {
            nbt.method_25927("Thrower", thrower);
        }
    }

    @Override
    public class_2561 method_5477() {
        return method_16914() || stack.method_7960() ? super.method_5477() : stack.method_7964();
    }
}
