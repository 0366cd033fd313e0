// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.ImmutableStringReader;
import com.mojang.brigadier.Message;

/** An error type with a fixed message. */
public class SimpleCommandExceptionType implements CommandExceptionType {

    private final Message message;

    /** A type whose errors all carry {@code message}. */
    public SimpleCommandExceptionType(Message message) { this.message = message; }
    /** An error without input position. */
    public CommandSyntaxException create() { return new CommandSyntaxException(this, message); }

    /** An error pointing at the reader's cursor. */
    public CommandSyntaxException createWithContext(ImmutableStringReader reader) {
        return new CommandSyntaxException(this, message, reader.getString(), reader.getCursor());
    }
}
