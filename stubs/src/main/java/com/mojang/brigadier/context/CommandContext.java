// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.lang.invoke.MethodType;
import java.util.List;
import java.util.Map;

/** A parsed command line as seen by a running command: its source, arguments and matched nodes. */
public class CommandContext<S> {

    private final S source;
    private final String input;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private final Command<S> command;
    private final CommandNode<S> rootNode;
    private final List<ParsedCommandNode<S>> nodes;
    private final StringRange range;
    private final CommandContext<S> child;

    /** Built by {@link CommandContextBuilder#build(String)}. */
    public CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command,
                          CommandNode<S> rootNode, List<ParsedCommandNode<S>> nodes, StringRange range,
                          CommandContext<S> child) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.command = command;
        this.rootNode = rootNode;
        this.nodes = nodes;
        this.range = range;
        this.child = child;
    }

    /** Who runs the command. */
    public S getSource() { return source; }

    /**
     * The value of the named argument; primitive classes such as {@code int.class} are accepted.
     *
     * @throws IllegalArgumentException if there is no such argument or its value is of another type
     */
    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Object result = argument.getResult();
        @SuppressWarnings("unchecked")
        Class<V> boxed = (Class<V>) MethodType.methodType(clazz).wrap().returnType();
        if (!boxed.isInstance(result)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                + result.getClass().getSimpleName() + ", not " + clazz.getSimpleName());
        }
        return boxed.cast(result);
    }

    /** The whole input line. */
    public String getInput() { return input; }
    /** The nodes matched, in order. */
    public List<ParsedCommandNode<S>> getNodes() { return nodes; }
    /** The input span this context covers. */
    public StringRange getRange() { return range; }
    /** The context continuing after a redirect, or null. */
    public CommandContext<S> getChild() { return child; }

    /** The last context of the redirect chain (this one if there is none). */
    public CommandContext<S> getLastChild() {
        CommandContext<S> result = this;
        while (result.child != null) {
            result = result.child;
        }
        return result;
    }

    /** The command of the last matched node, or null. */
    public Command<S> getCommand() { return command; }
    /** The node parsing of this context started from. */
    public CommandNode<S> getRootNode() { return rootNode; }
}
