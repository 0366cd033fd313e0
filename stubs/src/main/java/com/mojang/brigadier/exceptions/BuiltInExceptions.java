// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

/** The library's own error types, with English messages; reached through {@link CommandSyntaxException#BUILT_IN_EXCEPTIONS}. */
public class BuiltInExceptions {

    private final Dynamic2CommandExceptionType integerTooLow = new Dynamic2CommandExceptionType(
        (found, min) -> new LiteralMessage("Integer must not be less than " + min + ", found " + found));
    private final Dynamic2CommandExceptionType integerTooHigh = new Dynamic2CommandExceptionType(
        (found, max) -> new LiteralMessage("Integer must not be more than " + max + ", found " + found));
    private final DynamicCommandExceptionType literalIncorrect = new DynamicCommandExceptionType(
        expected -> new LiteralMessage("Expected literal " + expected));
    private final SimpleCommandExceptionType readerExpectedStartOfQuote = simple("Expected quote to start a string");
    private final SimpleCommandExceptionType readerExpectedEndOfQuote = simple("Unclosed quoted string");
    private final DynamicCommandExceptionType readerInvalidEscape = dynamic("Invalid escape sequence '%s' in quoted string");
    private final DynamicCommandExceptionType readerInvalidBool = dynamic("Invalid bool, expected true or false but found '%s'");
    private final SimpleCommandExceptionType readerExpectedBool = simple("Expected bool");
    private final DynamicCommandExceptionType readerInvalidInt = dynamic("Invalid integer '%s'");
    private final SimpleCommandExceptionType readerExpectedInt = simple("Expected integer");
    private final DynamicCommandExceptionType readerInvalidDouble = dynamic("Invalid double '%s'");
    private final SimpleCommandExceptionType readerExpectedDouble = simple("Expected double");
    private final DynamicCommandExceptionType readerInvalidFloat = dynamic("Invalid float '%s'");
    private final SimpleCommandExceptionType readerExpectedFloat = simple("Expected float");
    private final DynamicCommandExceptionType readerExpectedSymbol = dynamic("Expected '%s'");
    private final SimpleCommandExceptionType dispatcherUnknownCommand = simple("Unknown or incomplete command");
    private final SimpleCommandExceptionType dispatcherUnknownArgument = simple("Incorrect argument for command");
    private final SimpleCommandExceptionType dispatcherExpectedArgumentSeparator =
        simple("Expected whitespace to end one argument, but found trailing data");
    private final DynamicCommandExceptionType dispatcherParseException = dynamic("Could not parse command: %s");

    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(value -> new LiteralMessage(String.format(format, value)));
    }

    /** An int below the argument's minimum: (found, min). */
    public Dynamic2CommandExceptionType integerTooLow() { return integerTooLow; }
    /** An int above the argument's maximum: (found, max). */
    public Dynamic2CommandExceptionType integerTooHigh() { return integerTooHigh; }
    /** A literal word that did not match: (expected literal). */
    public DynamicCommandExceptionType literalIncorrect() { return literalIncorrect; }
    /** A quoted string was expected. */
    public SimpleCommandExceptionType readerExpectedStartOfQuote() { return readerExpectedStartOfQuote; }
    /** A quoted string was not closed. */
    public SimpleCommandExceptionType readerExpectedEndOfQuote() { return readerExpectedEndOfQuote; }
    /** An unknown backslash escape: (character). */
    public DynamicCommandExceptionType readerInvalidEscape() { return readerInvalidEscape; }
    /** A word that is neither true nor false: (word). */
    public DynamicCommandExceptionType readerInvalidBool() { return readerInvalidBool; }
    /** A bool was expected. */
    public SimpleCommandExceptionType readerExpectedBool() { return readerExpectedBool; }
    /** A malformed int: (text). */
    public DynamicCommandExceptionType readerInvalidInt() { return readerInvalidInt; }
    /** An int was expected. */
    public SimpleCommandExceptionType readerExpectedInt() { return readerExpectedInt; }
    /** A malformed double: (text). */
    public DynamicCommandExceptionType readerInvalidDouble() { return readerInvalidDouble; }
    /** A double was expected. */
    public SimpleCommandExceptionType readerExpectedDouble() { return readerExpectedDouble; }
    /** A malformed float: (text). */
    public DynamicCommandExceptionType readerInvalidFloat() { return readerInvalidFloat; }
    /** A float was expected. */
    public SimpleCommandExceptionType readerExpectedFloat() { return readerExpectedFloat; }
    /** A given character was expected: (symbol). */
    public DynamicCommandExceptionType readerExpectedSymbol() { return readerExpectedSymbol; }
    /** No command matches, or the command is incomplete. */
    public SimpleCommandExceptionType dispatcherUnknownCommand() { return dispatcherUnknownCommand; }
    /** The command is known but the text after it is not understood. */
    public SimpleCommandExceptionType dispatcherUnknownArgument() { return dispatcherUnknownArgument; }

    /** An argument was followed by something other than a space. */
    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() {
        return dispatcherExpectedArgumentSeparator;
    }

    /** An argument type failed with an unexpected runtime error: (its message). */
    public DynamicCommandExceptionType dispatcherParseException() { return dispatcherParseException; }
}
