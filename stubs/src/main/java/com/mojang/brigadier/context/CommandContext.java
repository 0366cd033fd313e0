// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.util.Map;

/** A parsed command line as seen by a running command: its source, arguments and command. */
public class CommandContext<S> {

    private final S source;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    /** Built by {@link CommandContextBuilder#build()}. */
    public CommandContext(S source, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.arguments = arguments;
        this.command = command;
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
}
