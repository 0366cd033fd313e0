// Stand-in for Minecraft 1.20.1's ClickEvent (class_2558): what clicking a chat component does.
package net.minecraft;

import java.util.Objects;

/** A click action with its value (e.g. the command to run). */
public class class_2558 {
    private final class_2559 action;
    private final String value;

    /** A click event. */
    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    /** The action. */
    public class_2559 getAction() {
        return action;
    }

    /** The value, e.g. a command line. */
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2558 other && other.action == action && Objects.equals(other.value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(action, value);
    }

    @Override
    public String toString() {
        return "ClickEvent{action=" + action + ", value='" + value + "'}";
    }

    /** Stand-in for ClickEvent.Action (class_2558.class_2559). */
    public enum class_2559 {
        /** RUN_COMMAND: clicking runs the command as the player. */
        field_11750("run_command"),
        /** SUGGEST_COMMAND: clicking puts the command into the chat box. */
        field_11745("suggest_command");

        private final String actionName;

        class_2559(String actionName) {
            this.actionName = actionName;
        }

        @Override
        public String toString() {
            return actionName;
        }
    }
}
