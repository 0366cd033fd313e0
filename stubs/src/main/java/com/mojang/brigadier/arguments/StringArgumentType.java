// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

/** A text argument; only the single-word kind has callers. */
public class StringArgumentType implements ArgumentType<String> {

    private StringArgumentType() {
    }

    /** One word of letters, digits and {@code _ - . +}. */
    public static StringArgumentType word() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) { return reader.readUnquotedString(); }
}
