// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.RedirectModifier;

import java.util.Map;

/** A parsed command line as seen by a running command: its source, arguments and command, and the context after a redirect. */
public class CommandContext<S> {

    private final S source;
    private final Map<String, Object> arguments;
    private final Command<S> command;
    private final CommandContext<S> child;
    private final RedirectModifier<S> modifier;
    private final boolean forks;

    /** Built by {@link CommandContextBuilder#build()}. */
    public CommandContext(S source, Map<String, Object> arguments, Command<S> command, CommandContext<S> child,
                          RedirectModifier<S> modifier, boolean forks) {
        this.source = source;
        this.arguments = arguments;
        this.command = command;
        this.child = child;
        this.modifier = modifier;
        this.forks = forks;
    }

    /** The same context for another source. */
    public CommandContext<S> copyFor(S source) {
        return source == this.source ? this : new CommandContext<>(source, arguments, command, child, modifier, forks);
    }

    public S getSource() { return source; }
    /** The value of the named argument, cast to {@code clazz}. */
    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        return clazz.cast(arguments.get(name));
    }

    /** The command of the last matched node, or null. */
    public Command<S> getCommand() { return command; }
    /** The context after the last node's redirect, or null. */
    public CommandContext<S> getChild() { return child; }
    /** What gives the sources for the child context, or null to keep this one's source. */
    public RedirectModifier<S> getRedirectModifier() { return modifier; }
    public boolean isForked() { return forks; }
}
