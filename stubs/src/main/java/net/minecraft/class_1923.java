// Stand-in for Minecraft 1.20.1's ChunkPos (class_1923): the x/z coordinates of a 16x16 chunk column.
package net.minecraft;

public class class_1923 {
    /** x. */
    public final int field_9181;
    /** z. */
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    /** From the packed form. */
    public class_1923(long pos) {
        this((int) pos, (int) (pos >> 32));
    }

    /** toLong: x in the low 32 bits, z in the high 32 bits. */
    public long method_8324() {
        return method_8331(field_9181, field_9180);
    }

    /** toLong(x, z). */
    public static long method_8331(int x, int z) {
        return (x & 0xFFFFFFFFL) | (((long) z & 0xFFFFFFFFL) << 32);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(method_8324());
    }

    @Override
    public String toString() {
        return "[" + field_9181 + ", " + field_9180 + "]";
    }
}
