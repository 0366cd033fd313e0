// Stand-in for Minecraft 1.20.1's scalar NBT values (NbtByte/Int/Long/Double/String).
package stubs.data;

import java.util.Objects;

import net.minecraft.class_2520;

/** One immutable scalar NBT value: the game has a class per type, the stand-in one class tagged with the type id. */
public final class NbtPrimitive implements class_2520 {
    private final byte type;
    private final Object value;

    private NbtPrimitive(byte type, Object value) {
        this.type = type;
        this.value = value;
    }

    public static NbtPrimitive ofByte(byte v) { return new NbtPrimitive(BYTE_TYPE, v); }
    public static NbtPrimitive ofInt(int v) { return new NbtPrimitive(INT_TYPE, v); }
    public static NbtPrimitive ofLong(long v) { return new NbtPrimitive(LONG_TYPE, v); }
    public static NbtPrimitive ofDouble(double v) { return new NbtPrimitive(DOUBLE_TYPE, v); }
    public static NbtPrimitive ofString(String v) { return new NbtPrimitive(STRING_TYPE, Objects.requireNonNull(v)); }

    @Override
    public byte getType() {
        return type;
    }

    @Override
    public class_2520 copy() {
        return this;
    }

    public boolean isNumber() {
        return value instanceof Number;
    }

    /** The value as a number (0 for non-numbers, as the game reads mismatched types). */
    public Number asNumber() {
        return value instanceof Number n ? n : 0;
    }

    /** The raw value (boxed number or String). */
    public Object value() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NbtPrimitive other && other.type == type && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode() * 31 + type;
    }

    /** SNBT form: 1b, 3, 4L, 6.0d, "text". */
    @Override
    public String toString() {
        return switch (type) {
            case BYTE_TYPE -> value + "b";
            case LONG_TYPE -> value + "L";
            case DOUBLE_TYPE -> value + "d";
            case STRING_TYPE -> quote((String) value);
            default -> String.valueOf(value);
        };
    }

    /** Quotes a string for SNBT, escaping backslashes and double quotes. */
    public static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
