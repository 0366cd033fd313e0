// Stand-in for Minecraft 1.20.1's ClickEvent (class_2558): what clicking a chat component does.
package net.minecraft;

/** A click action with its value (e.g. the command to run). */
public record class_2558(class_2559 action, String value) {
    /** Stand-in for ClickEvent.Action (class_2558.class_2559). */
    public enum class_2559 {
        /** RUN_COMMAND. */
        field_11750("run_command"),
        /** SUGGEST_COMMAND. */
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
