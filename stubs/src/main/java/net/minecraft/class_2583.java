// Stand-in for Minecraft 1.20.1's Style (class_2583): colour and click/hover events of a text component.
package net.minecraft;

/** An immutable text style; the with* methods return changed copies. */
public record class_2583(class_5251 color, class_2558 clickEvent, class_2568 hoverEvent) {
    public static final class_2583 EMPTY = new class_2583(null, null, null);

    /** getColor (null when unset). */
    public class_5251 method_10973() {
        return color;
    }

    /** withHoverEvent. */
    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, clickEvent, hoverEvent);
    }

    /** withClickEvent. */
    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, clickEvent, hoverEvent);
    }

    /** withColor(Formatting). */
    public class_2583 method_10977(class_124 formatting) {
        return new class_2583(formatting == null ? null : class_5251.method_27718(formatting), clickEvent, hoverEvent);
    }
}
