// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** The action run when a parsed command line ends on a node that carries it. */
@FunctionalInterface
public interface Command<S> {

    /** Runs the command and returns its result value. */
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
