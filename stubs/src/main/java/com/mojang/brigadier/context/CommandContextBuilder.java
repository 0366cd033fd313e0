// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.RedirectModifier;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The context being filled in while a command line is parsed from {@code start}, where parsing began
 * at {@code rootNode}; a redirect continues in a child context. {@link #build()} freezes it.
 */
public class CommandContextBuilder<S> {

    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
    private final S source;
    private final CommandNode<S> rootNode;
    private final int start;
    private Command<S> command;
    private CommandContextBuilder<S> child;
    private RedirectModifier<S> modifier;
    private boolean forks;

    public CommandContextBuilder(S source, CommandNode<S> rootNode, int start) {
        this.source = source;
        this.rootNode = rootNode;
        this.start = start;
    }

    public S getSource() { return source; }
    public CommandNode<S> getRootNode() { return rootNode; }
    public void withArgument(String name, Object value) { arguments.put(name, value); }
    public void withCommand(Command<S> command) { this.command = command; }
    public void withChild(CommandContextBuilder<S> child) { this.child = child; }

    /** Records a matched node; they come in input order. The last one's redirect modifier is the context's. */
    public void withNode(CommandNode<S> node, StringRange range) {
        nodes.add(new ParsedCommandNode<>(node, range));
        modifier = node.getRedirectModifier();
        forks = node.isFork();
    }

    /** An independent copy, so one branch can be tried without touching this one. */
    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(source, rootNode, start);
        copy.command = command;
        copy.child = child;
        copy.modifier = modifier;
        copy.forks = forks;
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        return copy;
    }

    /** The context continuing after a redirect, or null. */
    public CommandContextBuilder<S> getChild() { return child; }
    /** The nodes matched so far. */
    public List<ParsedCommandNode<S>> getNodes() { return nodes; }
    /** The input span covered so far: from the start to the end of the last node, empty before any node. */
    public StringRange getRange() {
        return new StringRange(start, nodes.isEmpty() ? start : nodes.get(nodes.size() - 1).getRange().getEnd());
    }

    /** The frozen context; a child that matched no node is left out. */
    public CommandContext<S> build() {
        return new CommandContext<>(source, new LinkedHashMap<>(arguments), command,
            child == null || child.nodes.isEmpty() ? null : child.build(), modifier, forks);
    }
}
