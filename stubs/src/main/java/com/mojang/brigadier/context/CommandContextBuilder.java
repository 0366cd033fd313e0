// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The context being filled in while a command line is parsed from its start; {@link #build()} freezes it. */
public class CommandContextBuilder<S> {

    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
    private final S source;
    private Command<S> command;

    public CommandContextBuilder(S source) { this.source = source; }
    public S getSource() { return source; }
    public void withArgument(String name, Object value) { arguments.put(name, value); }
    public void withCommand(Command<S> command) { this.command = command; }

    /** Records a matched node; they come in input order. */
    public void withNode(CommandNode<S> node, StringRange range) {
        nodes.add(new ParsedCommandNode<>(node, range));
    }

    /** An independent copy, so one branch can be tried without touching this one. */
    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(source);
        copy.command = command;
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        return copy;
    }

    /** The context continuing after a redirect; there are no redirects, so always null. */
    public CommandContextBuilder<S> getChild() { return null; }
    /** The nodes matched so far. */
    public List<ParsedCommandNode<S>> getNodes() { return nodes; }
    /** The input span covered so far: from the start to the end of the last node, or (0, 0) before any node. */
    public StringRange getRange() {
        return nodes.isEmpty() ? new StringRange(0, 0) : new StringRange(0, nodes.get(nodes.size() - 1).getRange().getEnd());
    }
    public CommandContext<S> build() { return new CommandContext<>(source, new LinkedHashMap<>(arguments), command); }
}
