// Stand-in for Minecraft 1.20.1's scalar NBT values (NbtByte/Short/Int/Long/Float/Double/String/ByteArray/LongArray).
package stubs.data;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.class_2520;

/**
 * One immutable scalar (or byte/long array) NBT value. The game has a class per type; the stand-in
 * keeps one class tagged with the type id, which is all the compound and list code needs.
 */
public final class NbtPrimitive implements class_2520 {
    private final byte type;
    private final Object value;

    private NbtPrimitive(byte type, Object value) {
        this.type = type;
        this.value = value;
    }

    public static NbtPrimitive ofByte(byte v) { return new NbtPrimitive(BYTE_TYPE, v); }
    public static NbtPrimitive ofShort(short v) { return new NbtPrimitive(SHORT_TYPE, v); }
    public static NbtPrimitive ofInt(int v) { return new NbtPrimitive(INT_TYPE, v); }
    public static NbtPrimitive ofLong(long v) { return new NbtPrimitive(LONG_TYPE, v); }
    public static NbtPrimitive ofFloat(float v) { return new NbtPrimitive(FLOAT_TYPE, v); }
    public static NbtPrimitive ofDouble(double v) { return new NbtPrimitive(DOUBLE_TYPE, v); }
    public static NbtPrimitive ofString(String v) { return new NbtPrimitive(STRING_TYPE, Objects.requireNonNull(v)); }
    public static NbtPrimitive ofByteArray(byte[] v) { return new NbtPrimitive(BYTE_ARRAY_TYPE, v.clone()); }
    public static NbtPrimitive ofLongArray(long[] v) { return new NbtPrimitive(LONG_ARRAY_TYPE, v.clone()); }

    @Override
    public byte getType() {
        return type;
    }

    @Override
    public class_2520 copy() {
        // Arrays are cloned so a copy never shares mutable storage.
        if (value instanceof byte[] b) {
            return ofByteArray(b);
        }
        if (value instanceof long[] l) {
            return ofLongArray(l);
        }
        return this;
    }

    /** True for the six number types. */
    public boolean isNumber() {
        return value instanceof Number;
    }

    /** The value as a number (0 for non-numbers, as the game reads mismatched types). */
    public Number asNumber() {
        return value instanceof Number n ? n : 0;
    }

    /** The string value, or the SNBT text for other types. */
    public String asString() {
        return value instanceof String s ? s : toString();
    }

    /** The raw value (boxed number, String, byte[] or long[]). */
    public Object value() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NbtPrimitive other) || other.type != type) {
            return false;
        }
        if (value instanceof byte[] b) {
            return Arrays.equals(b, (byte[]) other.value);
        }
        if (value instanceof long[] l) {
            return Arrays.equals(l, (long[]) other.value);
        }
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        if (value instanceof byte[] b) {
            return Arrays.hashCode(b);
        }
        if (value instanceof long[] l) {
            return Arrays.hashCode(l);
        }
        return value.hashCode() * 31 + type;
    }

    /** SNBT form: 1b, 2s, 3, 4L, 5.0f, 6.0d, "text", [B;1b], [L;1L]. */
    @Override
    public String toString() {
        return switch (type) {
            case BYTE_TYPE -> value + "b";
            case SHORT_TYPE -> value + "s";
            case INT_TYPE -> String.valueOf(value);
            case LONG_TYPE -> value + "L";
            case FLOAT_TYPE -> value + "f";
            case DOUBLE_TYPE -> value + "d";
            case STRING_TYPE -> quote((String) value);
            case BYTE_ARRAY_TYPE -> {
                StringBuilder sb = new StringBuilder("[B;");
                byte[] bytes = (byte[]) value;
                for (int i = 0; i < bytes.length; i++) {
                    sb.append(i == 0 ? "" : ",").append(bytes[i]).append('B');
                }
                yield sb.append(']').toString();
            }
            default -> {
                StringBuilder sb = new StringBuilder("[L;");
                long[] longs = (long[]) value;
                for (int i = 0; i < longs.length; i++) {
                    sb.append(i == 0 ? "" : ",").append(longs[i]).append('L');
                }
                yield sb.append(']').toString();
            }
        };
    }

    /** Quotes a string for SNBT, escaping backslashes and double quotes. */
    public static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}
