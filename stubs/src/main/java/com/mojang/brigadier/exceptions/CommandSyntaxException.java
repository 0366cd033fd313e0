// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** A command line that could not be parsed or run, optionally with the input and the position of the fault. */
public class CommandSyntaxException extends Exception {

    /** How many characters before the cursor the message quotes. */
    private static final int CONTEXT_AMOUNT = 10;

    /** The error types used by the readers, argument types and dispatcher. */
    public static final BuiltInExceptions BUILT_IN_EXCEPTIONS = new BuiltInExceptions();

    private final Message message;
    private final String input;
    private final int cursor;

    /** An error without input position. */
    public CommandSyntaxException(Message message) { this(message, null, -1); }

    /** An error at {@code cursor} in {@code input}. */
    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, followed by " at position N: ...text<--[HERE]" when the position is known. */
    @Override
    public String getMessage() {
        if (input == null) {
            return message.getString();
        }
        return message.getString() + " at position " + cursor + ": " + getTextBeforeCursor() + "<--[HERE]";
    }

    /** Up to ten characters of the input before the cursor, after "..." when more come before them; needs the input. */
    public String getTextBeforeCursor() {
        int end = Math.min(input.length(), cursor);
        return (end > CONTEXT_AMOUNT ? "..." : "") + input.substring(Math.max(0, end - CONTEXT_AMOUNT), end);
    }

    /** The message alone. */
    public Message getRawMessage() { return message; }
    /** The input the error refers to, or null. */
    public String getInput() { return input; }
    /** The position of the fault in the input, or -1. */
    public int getCursor() { return cursor; }
}
