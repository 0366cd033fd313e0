// Stand-in for Minecraft 1.20.1's CommandManager (class_2170): the server's command dispatcher and the mods' command registration.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.BuiltInExceptions;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import stubs.commands.VanillaCommands;

/**
 * The tree holds the few vanilla commands of {@link VanillaCommands} and what mods add through
 * {@link CommandRegistrationCallback}.
 */
public class class_2170 {

    private static final Logger LOGGER = LoggerFactory.getLogger("CommandManager");

    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    /** A manager for the integrated server; fires the command registration event. */
    public class_2170() {
        // Each command's outcome goes to the consumer of the source that ran it (see withConsumer).
        dispatcher.setConsumer((context, success, result) -> {
            if (context.getSource().consumer != null) {
                context.getSource().consumer.onCommandComplete(context, success, result);
            }
        });
        VanillaCommands.register(dispatcher);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {
        }, class_5364.STUBS_INTEGRATED);
    }

    /** getDispatcher. */
    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    /** literal. */
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** argument. */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /**
     * getException: why a parse failed, or null when it consumed the whole input: the single node
     * error, else an unknown command (nothing parsed) or unknown argument.
     */
    public static <S> CommandSyntaxException method_23917(ParseResults<S> parse) {
        if (!parse.getReader().canRead()) {
            return null;
        }
        if (parse.getExceptions().size() == 1) {
            return parse.getExceptions().values().iterator().next();
        }
        BuiltInExceptions builtIn = CommandSyntaxException.BUILT_IN_EXCEPTIONS;
        if (parse.getContext().getRange().isEmpty()) {
            return builtIn.dispatcherUnknownCommand().createWithContext(parse.getReader());
        }
        return builtIn.dispatcherUnknownArgument().createWithContext(parse.getReader());
    }

    /**
     * Runs a command line typed by {@code source} (one leading '/' allowed); returns its result, or 0
     * when it failed. Failures go to the source as error text, a syntax error with a context line.
     */
    public int stubs_execute(class_2168 source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            // A line that did not parse fails in execute with the error method_23917 would give.
            return dispatcher.execute(dispatcher.parse(input, source));
        } catch (CommandSyntaxException e) {
            source.method_9213(e.getRawMessage() instanceof class_2561 text ? text
                : class_2561.method_43470(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                // Up to ten characters before the error ("..." when cut), the rest in red, then "<--[HERE]".
                String in = e.getInput();
                int end = Math.min(in.length(), e.getCursor());
                class_5250 line = class_2561.method_43473().method_27692(class_124.field_1080);
                line.method_27693(e.getTextBeforeCursor());
                if (end < in.length()) {
                    line.method_10852(class_2561.method_43470(in.substring(end)).method_27692(class_124.field_1061));
                }
                line.method_10852(class_2561.method_43471("command.context.here").method_27692(class_124.field_1061));
                source.method_9213(line);
            }
        } catch (RuntimeException e) {
            LOGGER.error("Command exception: /{}", input, e);
            // The exception's own message is kept in the hover text, where the chat shows details.
            class_2561 detail = class_2561.method_43470(e.getMessage() == null ? e.getClass().getName() : e.getMessage());
            source.method_9213(class_2561.method_43471("command.failed").method_27694(style ->
                style.method_10949(new class_2568(class_2568.class_5247.field_24342, detail))));
        }
        return 0;
    }

    /** RegistrationEnvironment. */
    public enum class_5364 {
        /** The integrated (singleplayer/LAN) server, the only kind the stand-in runs. */
        STUBS_INTEGRATED
    }
}
