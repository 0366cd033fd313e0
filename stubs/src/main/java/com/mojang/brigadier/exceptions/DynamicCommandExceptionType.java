// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.ImmutableStringReader;
import com.mojang.brigadier.Message;

import java.util.function.Function;

/** An error type whose message is made from one value. */
public class DynamicCommandExceptionType implements CommandExceptionType {

    private final Function<Object, Message> function;

    /** A type that builds each message with {@code function}. */
    public DynamicCommandExceptionType(Function<Object, Message> function) { this.function = function; }
    /** An error for {@code arg} without input position. */
    public CommandSyntaxException create(Object arg) { return new CommandSyntaxException(this, function.apply(arg)); }

    /** An error for {@code arg} pointing at the reader's cursor. */
    public CommandSyntaxException createWithContext(ImmutableStringReader reader, Object arg) {
        return new CommandSyntaxException(this, function.apply(arg), reader.getString(), reader.getCursor());
    }
}
