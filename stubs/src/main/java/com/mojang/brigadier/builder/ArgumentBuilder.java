// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.Collection;
import java.util.function.Predicate;

/** Fluent description of a command node, turned into a node by {@link #build()}. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    /** Holds the children; its merge rules apply to children with equal names. */
    private final RootCommandNode<S> arguments = new RootCommandNode<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;
    private CommandNode<S> target;

    /** This builder, typed as its own class. */
    protected abstract T getThis();
    /** Adds the node built from {@code argument} as a child. */
    public T then(ArgumentBuilder<S, ?> argument) { return then(argument.build()); }

    /** Adds {@code node} as a child. */
    public T then(CommandNode<S> node) {
        if (target != null) {
            throw new IllegalStateException("Cannot add children to a redirected node");
        }
        arguments.addChild(node);
        return getThis();
    }

    /** The children added so far. */
    public Collection<CommandNode<S>> getArguments() { return arguments.getChildren(); }

    /** Makes the node executable with {@code command}. */
    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    /** The command, or null. */
    public Command<S> getCommand() { return command; }

    /** Hides the node (from parsing, suggestions and usage) from sources failing {@code requirement}. */
    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    /** The requirement; by default everyone passes. */
    public Predicate<S> getRequirement() { return requirement; }

    /** After this node, parsing continues with the children of {@code target}, in a child context. */
    public T redirect(CommandNode<S> target) {
        if (!arguments.getChildren().isEmpty()) {
            throw new IllegalStateException("Cannot redirect a node with children");
        }
        this.target = target;
        return getThis();
    }

    /** The redirect target, or null. */
    public CommandNode<S> getRedirect() { return target; }
    /** Builds the node with the children added so far. */
    public abstract CommandNode<S> build();

    /** Adds every child collected here to {@code node} and returns it. */
    protected <N extends CommandNode<S>> N withChildren(N node) {
        for (CommandNode<S> child : getArguments()) {
            node.addChild(child);
        }
        return node;
    }
}
