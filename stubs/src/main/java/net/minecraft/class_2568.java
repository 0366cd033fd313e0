// Stand-in for Minecraft 1.20.1's HoverEvent (class_2568): what hovering a chat component shows.
package net.minecraft;

/** A hover action with its contents (a Text for SHOW_TEXT). */
public record class_2568(class_5247<?> action, Object contents) {
    /** Stand-in for HoverEvent.Action (class_2568.class_5247). */
    public static final class class_5247<T> {
        /** SHOW_TEXT. */
        public static final class_5247<class_2561> field_24342 = new class_5247<>();
    }
}
