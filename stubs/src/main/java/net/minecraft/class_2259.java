// Stand-in for Minecraft 1.20.1's BlockArgumentParser (class_2259): block state strings.
package net.minecraft;

import java.util.Map;

/** Block state to string. */
public final class class_2259 {
    private class_2259() {
    }

    /** stringifyBlockState: "namespace:block" plus "[property=value,...]" when the block has properties. */
    public static String method_9685(class_2680 state) {
        StringBuilder sb = new StringBuilder(String.valueOf(class_7923.field_41175.method_10221(state.method_26204())));
        if (!state.getEntries().isEmpty()) {
            sb.append('[');
            boolean first = true;
            for (Map.Entry<class_2769<?>, Comparable<?>> entry : state.getEntries().entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                sb.append(entry.getKey().getName()).append('=').append(valueName(entry.getKey(), entry.getValue()));
            }
            sb.append(']');
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(class_2769<T> property, Comparable<?> value) {
        return property.name((T) value);
    }
}
