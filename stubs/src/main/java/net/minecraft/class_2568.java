// Stand-in for Minecraft 1.20.1's HoverEvent (class_2568): what hovering a chat component shows.
package net.minecraft;

import java.util.Objects;

/** A hover action with its contents (a Text for SHOW_TEXT). */
public class class_2568 {
    private final class_5247<?> action;
    private final Object contents;

    /** A hover event. */
    public <T> class_2568(class_5247<T> action, T contents) {
        this.action = action;
        this.contents = contents;
    }

    /** The action. */
    public class_5247<?> getAction() {
        return action;
    }

    /** The contents when the action matches, else null. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(class_5247<T> expected) {
        return action == expected ? (T) contents : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2568 other && other.action == action && Objects.equals(other.contents, contents);
    }

    @Override
    public int hashCode() {
        return Objects.hash(action, contents);
    }

    @Override
    public String toString() {
        return "HoverEvent{action=" + action + ", value=" + contents + "}";
    }

    /** Stand-in for HoverEvent.Action (class_2568.class_5247). */
    public static final class class_5247<T> {
        /** SHOW_TEXT. */
        public static final class_5247<class_2561> field_24342 = new class_5247<>("show_text");

        private final String actionName;

        private class_5247(String actionName) {
            this.actionName = actionName;
        }

        @Override
        public String toString() {
            return actionName;
        }
    }
}
