// Stand-in for Minecraft 1.20.1's CommandException (class_2164): a command failure carrying a chat text.
package net.minecraft;

/** Thrown by a running command to stop it with a message for the user; the mod catches it, no stand-in command throws it. */
public abstract class class_2164 extends RuntimeException {

    /** getTextMessage. */
    public abstract class_2561 method_9199();
}
