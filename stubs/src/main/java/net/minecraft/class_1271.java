// Stand-in for Minecraft 1.20.1's TypedActionResult (class_1271): an ActionResult with a value (the used stack).
package net.minecraft;

/** A result plus the value it concerns. */
public class class_1271<T> {
    private final class_1269 result;
    private final T value;

    /** A result with its value. */
    public class_1271(class_1269 result, T value) {
        this.result = result;
        this.value = value;
    }

    /** pass. */
    public static <T> class_1271<T> method_22430(T data) {
        return new class_1271<>(class_1269.field_5811, data);
    }

    /** fail. */
    public static <T> class_1271<T> method_22431(T data) {
        return new class_1271<>(class_1269.field_5814, data);
    }

    /** getResult. */
    public class_1269 method_5467() {
        return result;
    }

    /** The action result (same as method_5467). */
    public class_1269 stubs_result() {
        return result;
    }

    /** The value. */
    public T getValue() {
        return value;
    }
}
