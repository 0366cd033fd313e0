// Stand-in for Minecraft 1.20.1's NbtIntArray (class_2495): an NBT int array (also how UUIDs are stored).
package net.minecraft;

import java.util.Arrays;

public class class_2495 implements class_2520 {
    private final int[] value;

    public class_2495(int[] value) {
        this.value = value.clone();
    }

    @Override
    public byte getType() {
        return INT_ARRAY_TYPE;
    }

    @Override
    public class_2495 copy() {
        return new class_2495(value);
    }

    /** A copy of the ints. */
    public int[] getIntArray() {
        return value.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2495 other && Arrays.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
