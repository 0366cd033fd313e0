// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Function;

/** A string with a movable cursor, and readers for the token kinds commands use. */
public class StringReader implements ImmutableStringReader {

    private static final char ESCAPE = '\\';
    private static final BuiltInExceptions ERRORS = CommandSyntaxException.BUILT_IN_EXCEPTIONS;

    private final String string;
    private int cursor;

    /** A reader at the start of {@code string}. */
    public StringReader(String string) { this.string = string; }

    /** A reader over the same string and at the same position as {@code other}. */
    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    @Override
    public String getString() { return string; }
    /** Moves the cursor. */
    public void setCursor(int cursor) { this.cursor = cursor; }
    @Override
    public int getRemainingLength() { return string.length() - cursor; }
    @Override
    public int getTotalLength() { return string.length(); }
    @Override
    public int getCursor() { return cursor; }
    @Override
    public String getRead() { return string.substring(0, cursor); }
    @Override
    public String getRemaining() { return string.substring(cursor); }
    @Override
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    @Override
    public boolean canRead() { return canRead(1); }
    @Override
    public char peek() { return string.charAt(cursor); }
    @Override
    public char peek(int offset) { return string.charAt(cursor + offset); }
    /** Returns the character at the cursor and moves past it. */
    public char read() { return string.charAt(cursor++); }
    /** Moves the cursor one character on. */
    public void skip() { cursor++; }

    /** Moves the cursor past any whitespace. */
    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) {
            skip();
        }
    }

    /** Whether {@code c} may be part of a number token. */
    public static boolean isAllowedNumber(char c) { return (c >= '0' && c <= '9') || c == '.' || c == '-'; }

    /** Whether {@code c} may be part of an unquoted string. */
    public static boolean isAllowedInUnquotedString(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
            || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private static boolean isQuotedStringStart(char c) { return c == '"' || c == '\''; }

    private <N> N readNumber(Function<String, N> parser, SimpleCommandExceptionType expected,
                             DynamicCommandExceptionType invalid) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && isAllowedNumber(peek())) {
            skip();
        }
        String number = string.substring(start, cursor);
        if (number.isEmpty()) {
            throw expected.createWithContext(this);
        }
        try {
            return parser.apply(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw invalid.createWithContext(this, number);
        }
    }

    /** Reads an int; on a malformed number the cursor is left at its start. */
    public int readInt() throws CommandSyntaxException {
        return readNumber(Integer::parseInt, ERRORS.readerExpectedInt(), ERRORS.readerInvalidInt());
    }

    /** Reads a double; on a malformed number the cursor is left at its start. */
    public double readDouble() throws CommandSyntaxException {
        return readNumber(Double::parseDouble, ERRORS.readerExpectedDouble(), ERRORS.readerInvalidDouble());
    }

    /** Reads a float; on a malformed number the cursor is left at its start. */
    public float readFloat() throws CommandSyntaxException {
        return readNumber(Float::parseFloat, ERRORS.readerExpectedFloat(), ERRORS.readerInvalidFloat());
    }

    /** Reads the run of unquoted-string characters at the cursor (possibly empty). */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) {
            skip();
        }
        return string.substring(start, cursor);
    }

    /** Reads a string in single or double quotes, handling backslash escapes. */
    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) {
            return "";
        }
        char quote = peek();
        if (!isQuotedStringStart(quote)) {
            throw ERRORS.readerExpectedStartOfQuote().createWithContext(this);
        }
        skip();
        return readStringUntil(quote);
    }

    private String readStringUntil(char terminator) throws CommandSyntaxException {
        StringBuilder result = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == ESCAPE) {
                if (!canRead()) {
                    break;
                }
                char escaped = read();
                if (escaped != terminator && escaped != ESCAPE) {
                    cursor--;
                    throw ERRORS.readerInvalidEscape().createWithContext(this, String.valueOf(escaped));
                }
                result.append(escaped);
            } else if (c == terminator) {
                return result.toString();
            } else {
                result.append(c);
            }
        }
        throw ERRORS.readerExpectedEndOfQuote().createWithContext(this);
    }

    /** Reads a quoted string if one starts at the cursor, else an unquoted one. */
    public String readString() throws CommandSyntaxException {
        if (canRead() && isQuotedStringStart(peek())) {
            return readQuotedString();
        }
        return readUnquotedString();
    }

    /** Reads {@code true} or {@code false}. */
    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String value = readString();
        if (value.isEmpty()) {
            throw ERRORS.readerExpectedBool().createWithContext(this);
        }
        if (value.equals("true") || value.equals("false")) {
            return value.equals("true");
        }
        cursor = start;
        throw ERRORS.readerInvalidBool().createWithContext(this, value);
    }

    /** Reads the character {@code c}, or fails without moving. */
    public void expect(char c) throws CommandSyntaxException {
        if (!canRead() || peek() != c) {
            throw ERRORS.readerExpectedSymbol().createWithContext(this, String.valueOf(c));
        }
        skip();
    }
}
