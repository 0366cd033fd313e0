// Stand-in for Minecraft 1.20.1's BlockArgumentParser (class_2259): block state strings.
package net.minecraft;

import java.util.stream.Collectors;

public final class class_2259 {
    private class_2259() {
    }

    /** stringifyBlockState: "namespace:block" plus "[property=value,...]" when the block has properties. */
    public static String method_9685(class_2680 state) {
        String id = String.valueOf(class_7923.field_41175.method_10221(state.method_26204()));
        return state.getEntries().isEmpty() ? id : state.getEntries().entrySet().stream()
                .map(entry -> entry.getKey().getName() + "=" + valueName(entry.getKey(), entry.getValue()))
                .collect(Collectors.joining(",", id + "[", "]"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(class_2769<T> property, Comparable<?> value) {
        return property.name((T) value);
    }
}
