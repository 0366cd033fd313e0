// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The context being filled in while a command line is parsed; {@link #build(String)} freezes it. */
public class CommandContextBuilder<S> {

    private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
    private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
    private final CommandDispatcher<S> dispatcher;
    private final CommandNode<S> rootNode;
    private S source;
    private Command<S> command;
    private CommandContextBuilder<S> child;
    private StringRange range;

    /** An empty context that starts parsing at {@code start} from {@code rootNode}. */
    public CommandContextBuilder(CommandDispatcher<S> dispatcher, S source, CommandNode<S> rootNode, int start) {
        this.dispatcher = dispatcher;
        this.source = source;
        this.rootNode = rootNode;
        this.range = StringRange.at(start);
    }

    /** Replaces the source. */
    public CommandContextBuilder<S> withSource(S source) {
        this.source = source;
        return this;
    }

    /** Who runs the command. */
    public S getSource() { return source; }
    /** The node parsing started from. */
    public CommandNode<S> getRootNode() { return rootNode; }

    /** Records a parsed argument. */
    public CommandContextBuilder<S> withArgument(String name, ParsedArgument<S, ?> argument) {
        arguments.put(name, argument);
        return this;
    }

    /** The arguments parsed so far, by name. */
    public Map<String, ParsedArgument<S, ?>> getArguments() { return arguments; }

    /** Sets the command to run. */
    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    /** Records a matched node and widens the range to cover it. */
    public CommandContextBuilder<S> withNode(CommandNode<S> node, StringRange range) {
        nodes.add(new ParsedCommandNode<>(node, range));
        this.range = StringRange.encompassing(this.range, range);
        return this;
    }

    /** An independent copy, so one branch can be tried without touching this one. */
    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(dispatcher, source, rootNode, range.getStart());
        copy.command = command;
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.child = child;
        copy.range = range;
        return copy;
    }

    /** Sets the context continuing after a redirect. */
    public CommandContextBuilder<S> withChild(CommandContextBuilder<S> child) {
        this.child = child;
        return this;
    }

    /** The context continuing after a redirect, or null. */
    public CommandContextBuilder<S> getChild() { return child; }

    /** The last context of the redirect chain (this one if there is none). */
    public CommandContextBuilder<S> getLastChild() {
        CommandContextBuilder<S> result = this;
        while (result.child != null) {
            result = result.child;
        }
        return result;
    }

    /** The command to run, or null. */
    public Command<S> getCommand() { return command; }
    /** The nodes matched so far. */
    public List<ParsedCommandNode<S>> getNodes() { return nodes; }
    /** The dispatcher that parses into this context. */
    public CommandDispatcher<S> getDispatcher() { return dispatcher; }
    /** The input span covered so far. */
    public StringRange getRange() { return range; }

    /** A frozen context for the given input line. */
    public CommandContext<S> build(String input) {
        return new CommandContext<>(source, input, new LinkedHashMap<>(arguments), command, rootNode,
            List.copyOf(nodes), range, child == null ? null : child.build(input));
    }

    /**
     * Finds the node whose children should be suggested at {@code cursor}, and where the word under
     * the cursor starts. A cursor past the parsed text suggests after the last node (following a
     * redirect into its child context); a cursor inside or at the end of a node re-suggests that node.
     */
    public SuggestionContext<S> findSuggestionContext(int cursor) {
        if (range.getStart() > cursor) {
            throw new IllegalStateException("Can't find node before cursor " + cursor);
        }
        if (range.getEnd() < cursor) {
            if (child != null) {
                return child.findSuggestionContext(cursor);
            }
            if (nodes.isEmpty()) {
                return new SuggestionContext<>(rootNode, range.getStart());
            }
            ParsedCommandNode<S> last = nodes.get(nodes.size() - 1);
            return new SuggestionContext<>(last.getNode(), last.getRange().getEnd() + 1);
        }
        CommandNode<S> previous = rootNode;
        for (ParsedCommandNode<S> node : nodes) {
            StringRange nodeRange = node.getRange();
            if (cursor < nodeRange.getStart()) {
                return new SuggestionContext<>(previous, cursor);
            }
            if (cursor <= nodeRange.getEnd()) {
                return new SuggestionContext<>(previous, nodeRange.getStart());
            }
            previous = node.getNode();
        }
        return new SuggestionContext<>(previous, range.getStart());
    }
}
