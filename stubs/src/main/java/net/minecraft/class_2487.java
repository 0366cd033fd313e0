// Stand-in for Minecraft 1.20.1's NbtCompound (class_2487): a string-keyed map of NBT values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import stubs.data.NbtPrimitive;

/** Getters return 0 / "" / empty values for missing or mismatched keys, as the game does. */
public class class_2487 implements class_2520 {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    // Insertion order keeps saved files and SNBT output stable.
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    @Override
    public byte getType() {
        return COMPOUND_TYPE;
    }

    @Override
    public class_2487 copy() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, value.copy()));
        return copy;
    }

    public class_2520 get(String key) {
        return entries.get(key);
    }

    /** getLong. */
    public long method_10537(String key) {
        return number(key).longValue();
    }

    /** putIntArray. */
    public void method_10539(String key, int[] value) {
        entries.put(key, new class_2495(value));
    }

    /** getKeys (live view). */
    public Set<String> method_10541() {
        return entries.keySet();
    }

    /** putLong. */
    public void method_10544(String key, long value) {
        entries.put(key, NbtPrimitive.ofLong(value));
    }

    /** putDouble. */
    public void method_10549(String key, double value) {
        entries.put(key, NbtPrimitive.ofDouble(value));
    }

    /** getInt. */
    public int method_10550(String key) {
        return number(key).intValue();
    }

    /** remove. */
    public void method_10551(String key) {
        entries.remove(key);
    }

    /** getList: the list under the key when it is empty or of that element type, else a new empty list. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.getHeldType() == type)) {
            return list;
        }
        return new class_2499();
    }

    /** putBoolean (stored as a byte 1/0). */
    public void method_10556(String key, boolean value) {
        entries.put(key, NbtPrimitive.ofByte((byte) (value ? 1 : 0)));
    }

    /** getString ("" when missing or not a string). */
    public String method_10558(String key) {
        return entries.get(key) instanceof NbtPrimitive p && p.getType() == STRING_TYPE ? (String) p.value() : "";
    }

    /** getIntArray (empty when missing). */
    public int[] method_10561(String key) {
        return entries.get(key) instanceof class_2495 array ? array.getIntArray() : new int[0];
    }

    /** getCompound: the compound under the key, or a new empty one (not stored). */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    /** put. */
    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, Objects.requireNonNull(element, key));
    }

    /** putInt. */
    public void method_10569(String key, int value) {
        entries.put(key, NbtPrimitive.ofInt(value));
    }

    /** contains(key, type): true when the key holds that type (99 = any number). */
    public boolean method_10573(String key, int type) {
        class_2520 element = entries.get(key);
        return element != null && (element.getType() == type
                || type == NUMBER_TYPE && element instanceof NbtPrimitive p && p.isNumber());
    }

    /** getDouble. */
    public double method_10574(String key) {
        return number(key).doubleValue();
    }

    /** getBoolean (non-zero number). */
    public boolean method_10577(String key) {
        return number(key).byteValue() != 0;
    }

    /** putString. */
    public void method_10582(String key, String value) {
        entries.put(key, NbtPrimitive.ofString(value));
    }

    /** getUuid (throws when absent, as the game does). */
    public UUID method_25926(String key) {
        return class_2512.method_25930(entries.get(key));
    }

    /** putUuid. */
    public void method_25927(String key, UUID value) {
        entries.put(key, class_2512.method_25929(value));
    }

    /** containsUuid. */
    public boolean method_25928(String key) {
        return entries.get(key) instanceof class_2495 array && array.getIntArray().length == 4;
    }

    private Number number(String key) {
        return entries.get(key) instanceof NbtPrimitive p && p.isNumber() ? p.asNumber() : 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && entries.equals(other.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    /** SNBT form, e.g. {@code {Agent:"scout",Count:1b}}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        entries.forEach((key, value) -> {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(SIMPLE_KEY.matcher(key).matches() ? key : NbtPrimitive.quote(key)).append(':').append(value);
        });
        return sb.append('}').toString();
    }
}
