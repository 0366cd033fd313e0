// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.exceptions;

/** The library's own error types, with English messages; reached through {@link CommandSyntaxException#BUILT_IN_EXCEPTIONS}. */
public class BuiltInExceptions {

    private final Dynamic2CommandExceptionType integerTooLow = new Dynamic2CommandExceptionType(
        (found, min) -> () -> "Integer must not be less than " + min + ", found " + found);
    private final Dynamic2CommandExceptionType integerTooHigh = new Dynamic2CommandExceptionType(
        (found, max) -> () -> "Integer must not be more than " + max + ", found " + found);
    private final DynamicCommandExceptionType readerInvalidInt = dynamic("Invalid integer '%s'");
    private final SimpleCommandExceptionType readerExpectedInt = simple("Expected integer");
    private final DynamicCommandExceptionType readerInvalidDouble = dynamic("Invalid double '%s'");
    private final SimpleCommandExceptionType readerExpectedDouble = simple("Expected double");
    private final SimpleCommandExceptionType dispatcherUnknownCommand = simple("Unknown or incomplete command");
    private final SimpleCommandExceptionType dispatcherUnknownArgument = simple("Incorrect argument for command");
    private final SimpleCommandExceptionType dispatcherExpectedArgumentSeparator =
        simple("Expected whitespace to end one argument, but found trailing data");

    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(() -> text);
    }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(value -> () -> String.format(format, value));
    }

    /** (found, min). */
    public Dynamic2CommandExceptionType integerTooLow() { return integerTooLow; }
    /** (found, max). */
    public Dynamic2CommandExceptionType integerTooHigh() { return integerTooHigh; }
    public DynamicCommandExceptionType readerInvalidInt() { return readerInvalidInt; }
    public SimpleCommandExceptionType readerExpectedInt() { return readerExpectedInt; }
    public DynamicCommandExceptionType readerInvalidDouble() { return readerInvalidDouble; }
    public SimpleCommandExceptionType readerExpectedDouble() { return readerExpectedDouble; }
    /** No command matches, or the command is incomplete. */
    public SimpleCommandExceptionType dispatcherUnknownCommand() { return dispatcherUnknownCommand; }
    /** The command is known but the text after it is not understood. */
    public SimpleCommandExceptionType dispatcherUnknownArgument() { return dispatcherUnknownArgument; }
    /** An argument was followed by something other than a space. */
    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return dispatcherExpectedArgumentSeparator; }
}
