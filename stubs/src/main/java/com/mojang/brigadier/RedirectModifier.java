// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

/** Turns the source of a forking node into the sources the rest of the command line runs for. */
@FunctionalInterface
public interface RedirectModifier<S> {

    /** The sources to continue with; none ends this branch. */
    Collection<S> apply(CommandContext<S> context) throws CommandSyntaxException;
}
