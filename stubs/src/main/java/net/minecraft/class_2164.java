// Stand-in for Minecraft 1.20.1's CommandException (class_2164): a command failure carrying a chat text.
package net.minecraft;

/** Thrown by a running command to stop it with a message for the user. */
public class class_2164 extends RuntimeException {

    private final class_2561 message;

    public class_2164(class_2561 message) {
        // No stack trace: this is an expected, user-facing failure, like a syntax error.
        super(message.getString(), null, false, false);
        this.message = message;
    }

    /** getTextMessage. */
    public class_2561 method_9199() {
        return message;
    }
}
