// Stand-in for Minecraft 1.20.1's Style (class_2583): colour and click/hover events of a text component.
package net.minecraft;

import java.util.Objects;

/** An immutable text style; the with* methods return changed copies. */
public class class_2583 {
    /** The style with nothing set. */
    public static final class_2583 EMPTY = new class_2583(null, null, null);

    private final class_5251 color;
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;

    private class_2583(class_5251 color, class_2558 clickEvent, class_2568 hoverEvent) {
        this.color = color;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    /** getColor (null when unset). */
    public class_5251 method_10973() {
        return color;
    }

    /** The click event, or null. */
    public class_2558 getClickEvent() {
        return clickEvent;
    }

    /** The hover event, or null. */
    public class_2568 getHoverEvent() {
        return hoverEvent;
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

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(s.color, color)
                && Objects.equals(s.clickEvent, clickEvent) && Objects.equals(s.hoverEvent, hoverEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, clickEvent, hoverEvent);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", clickEvent=" + clickEvent + ", hoverEvent=" + hoverEvent + "}";
    }
}
