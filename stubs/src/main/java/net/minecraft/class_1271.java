// Stand-in for Minecraft 1.20.1's TypedActionResult (class_1271): an ActionResult with a value (the used stack).
package net.minecraft;

/** Only the result is kept: no caller reads the value. */
public class class_1271<T> {
    private final class_1269 result;

    private class_1271(class_1269 result) {
        this.result = result;
    }

    /** pass. */
    public static <T> class_1271<T> method_22430(T data) {
        return new class_1271<>(class_1269.field_5811);
    }

    /** fail. */
    public static <T> class_1271<T> method_22431(T data) {
        return new class_1271<>(class_1269.field_5814);
    }

    /** getResult. */
    public class_1269 method_5467() {
        return result;
    }
}
