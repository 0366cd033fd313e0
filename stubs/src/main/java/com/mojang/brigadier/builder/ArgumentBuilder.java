// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.RedirectModifier;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Fluent description of a command node, turned into a node by {@link #build()}. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    private final List<CommandNode<S>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;
    private CommandNode<S> target;
    private RedirectModifier<S> modifier;
    private boolean forks;

    /** This builder, typed as its own class. */
    protected abstract T getThis();

    /** Adds the node built from {@code argument} as a child. */
    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument.build());
        return getThis();
    }

    /** Makes the node executable with {@code command}. */
    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public Command<S> getCommand() { return command; }

    /** Hides the node (from parsing, suggestions and usage) from sources failing {@code requirement}. */
    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    /** The requirement; by default everyone passes. */
    public Predicate<S> getRequirement() { return requirement; }

    /** After this node, parsing goes on with the children of {@code target}, for the same source. */
    public T redirect(CommandNode<S> target) {
        this.target = target;
        return getThis();
    }

    /** Like {@link #redirect}, but the rest of the line runs once for each source {@code modifier} gives. */
    public T fork(CommandNode<S> target, RedirectModifier<S> modifier) {
        this.target = target;
        this.modifier = modifier;
        this.forks = true;
        return getThis();
    }

    public CommandNode<S> getRedirect() { return target; }
    public RedirectModifier<S> getRedirectModifier() { return modifier; }
    public boolean isFork() { return forks; }
    public abstract CommandNode<S> build();

    /** Adds the children given so far to {@code node} (merging equal names) and returns it. */
    protected <N extends CommandNode<S>> N withChildren(N node) {
        arguments.forEach(node::addChild);
        return node;
    }
}
