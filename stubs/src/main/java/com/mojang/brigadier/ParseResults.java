// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Map;

/** What parsing a command line produced: the context built, where reading stopped, and the errors met. */
public class ParseResults<S> {

    private final CommandContextBuilder<S> context;
    private final ImmutableStringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    /** Bundles a parse outcome. */
    public ParseResults(CommandContextBuilder<S> context, ImmutableStringReader reader,
                        Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.context = context;
        this.reader = reader;
        this.exceptions = exceptions;
    }

    /** The context built from the parsed nodes and arguments. */
    public CommandContextBuilder<S> getContext() { return context; }
    /** The reader, left where parsing stopped; text still readable was not understood. */
    public ImmutableStringReader getReader() { return reader; }
    /** For each node that failed to parse at the point where parsing stopped, its error. */
    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() { return exceptions; }
}
