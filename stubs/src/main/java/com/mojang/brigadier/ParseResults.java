// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Map;

/**
 * What parsing a command line produced: the context built, the reader left where parsing stopped
 * (text still readable was not understood), and the error of each node that failed there.
 */
public record ParseResults<S>(CommandContextBuilder<S> context, StringReader reader,
                              Map<CommandNode<S>, CommandSyntaxException> exceptions) {

    public CommandContextBuilder<S> getContext() { return context; }
    public StringReader getReader() { return reader; }
    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() { return exceptions; }
}
