// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.RedirectModifier;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

/** A node of the command tree: a literal word or a typed argument, with children, a command and a requirement. */
public abstract class CommandNode<S> {

    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private final CommandNode<S> redirect;
    private final RedirectModifier<S> modifier;
    private final boolean forks;
    private Command<S> command;

    /** A node with the given command, redirect and modifier (each may be null) and requirement. */
    protected CommandNode(Command<S> command, Predicate<S> requirement, CommandNode<S> redirect,
                          RedirectModifier<S> modifier, boolean forks) {
        this.command = command;
        this.requirement = requirement;
        this.redirect = redirect;
        this.modifier = modifier;
        this.forks = forks;
    }

    /** The node's name: the literal word or the argument name. */
    public abstract String getName();
    /** How the node is written in usage text: the literal, or {@code <name>}. */
    public abstract String getUsageText();

    /** Reads this node from the input and records it in the context, or fails leaving the error position. */
    public abstract void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException;

    /** Completions for this node at the builder's start. */
    public abstract CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
        throws CommandSyntaxException;

    /** The children, in the order they were added. */
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getChild(String name) { return children.get(name); }
    /** The command run when input ends on this node, or null. */
    public Command<S> getCommand() { return command; }
    /** Whether {@code source} may see and use this node. */
    public boolean canUse(S source) { return requirement.test(source); }
    /** The node whose children parsing continues with after this one, or null. */
    public CommandNode<S> getRedirect() { return redirect; }
    /** What turns the source into the sources of the redirect, or null to keep it. */
    public RedirectModifier<S> getRedirectModifier() { return modifier; }
    /** Whether the rest of the line runs once per source the modifier gives, a failing one not stopping the others. */
    public boolean isFork() { return forks; }

    /**
     * Adds a child. A child with the same name as an existing one is merged into it: its command
     * (if any) replaces the existing one and its children are added in turn.
     */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.getName());
        if (existing == null) {
            children.put(node.getName(), node);
            return;
        }
        if (node.getCommand() != null) {
            existing.command = node.getCommand();
        }
        node.getChildren().forEach(existing::addChild);
    }

    /** The children worth trying at the reader's position: the literal that is the next word, else the arguments in the order they were added. */
    public Collection<CommandNode<S>> getRelevantNodes(StringReader input) {
        CommandNode<S> named = children.get(input.getRemaining().split(" ", 2)[0]);
        if (named instanceof LiteralCommandNode) {
            return List.of(named);
        }
        // The child named like the word may be an argument: then all arguments are tried, as for any other word.
        return children.values().stream().filter(child -> !(child instanceof LiteralCommandNode)).toList();
    }
}
