// Stand-in for Minecraft 1.20.1's NbtHelper (class_2512): block positions and UUIDs to and from NBT.
package net.minecraft;

import java.util.UUID;

public final class class_2512 {
    private class_2512() {
    }

    /** toBlockPos: reads X, Y, Z ints. */
    public static class_2338 method_10691(class_2487 nbt) {
        return new class_2338(nbt.method_10550("X"), nbt.method_10550("Y"), nbt.method_10550("Z"));
    }

    /** fromBlockPos: writes X, Y, Z ints. */
    public static class_2487 method_10692(class_2338 pos) {
        class_2487 nbt = new class_2487();
        nbt.method_10569("X", pos.method_10263());
        nbt.method_10569("Y", pos.method_10264());
        nbt.method_10569("Z", pos.method_10260());
        return nbt;
    }

    /** fromUuid: four ints, most significant first. */
    public static class_2495 method_25929(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new class_2495(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** toUuid: the inverse of fromUuid; throws IllegalArgumentException for anything but a four-int array. */
    public static UUID method_25930(class_2520 element) {
        if (!(element instanceof class_2495 array) || array.getIntArray().length != 4) {
            throw new IllegalArgumentException("Expected a UUID as a four-int array, got " + element);
        }
        int[] ints = array.getIntArray();
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }
}
