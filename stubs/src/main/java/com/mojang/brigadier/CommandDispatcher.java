// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/**
 * Holds a command tree and parses, runs, completes and describes command lines against it. Words
 * are separated by single spaces; a node whose requirement fails for the source is treated as absent.
 */
public class CommandDispatcher<S> {

    private static final BuiltInExceptions ERRORS = CommandSyntaxException.BUILT_IN_EXCEPTIONS;

    private final RootCommandNode<S> root = new RootCommandNode<>();
    private ResultConsumer<S> consumer = (context, success, result) -> { };

    /** Adds a command; one already registered under the same name is merged with it. Returns the node in the tree. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    /** Sets the consumer told about every command run. */
    public void setConsumer(ResultConsumer<S> consumer) { this.consumer = consumer; }
    public RootCommandNode<S> getRoot() { return root; }

    /**
     * Parses {@code command} for {@code source}. Of the branches tried, the result is the one that
     * read all input, else one without errors, else the one that read furthest.
     */
    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContextBuilder<>(source, root, 0));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> contextSoFar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(contextSoFar.getSource())) {
                continue;
            }
            CommandContextBuilder<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw ERRORS.dispatcherExpectedArgumentSeparator().createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            context.withCommand(child.getCommand());
            ParseResults<S> candidate;
            CommandNode<S> redirect = child.getRedirect();
            // After a redirect a lone space already starts the (empty) rest of the line.
            if (reader.canRead(redirect == null ? 2 : 1)) {
                reader.skip();
                if (redirect == null) {
                    candidate = parseNodes(child, reader, context);
                } else {
                    ParseResults<S> rest = parseNodes(redirect, reader,
                        new CommandContextBuilder<>(context.getSource(), redirect, reader.getCursor()));
                    context.withChild(rest.getContext());
                    candidate = new ParseResults<>(context, rest.getReader(), rest.getExceptions());
                }
            } else {
                candidate = new ParseResults<>(context, reader, Map.of());
            }
            if (best == null || isBetter(candidate, best)) {
                best = candidate;
            }
        }
        return best != null ? best : new ParseResults<>(contextSoFar, original, errors);
    }

    private static boolean isBetter(ParseResults<?> a, ParseResults<?> b) {
        if (a.getReader().canRead() != b.getReader().canRead()) {
            return !a.getReader().canRead();
        }
        if (a.getExceptions().isEmpty() != b.getExceptions().isEmpty()) {
            return a.getExceptions().isEmpty();
        }
        return a.getReader().getCursor() > b.getReader().getCursor();
    }

    /**
     * Runs a parsed command line and returns the command's result (with forks: how many branches
     * succeeded). Unread input fails with the single node error if there is exactly one, else
     * "Unknown or incomplete command" when nothing matched, else "Incorrect argument for command"; a
     * line that reaches no command fails with "Unknown or incomplete command". The consumer hears of
     * each command run; a failing branch of a fork does not stop the others.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            throw (parse.getContext().getRange().isEmpty() ? ERRORS.dispatcherUnknownCommand()
                : ERRORS.dispatcherUnknownArgument()).createWithContext(reader);
        }
        CommandContext<S> original = parse.getContext().build();
        List<CommandContext<S>> contexts = List.of(original);
        boolean forked = false;
        boolean foundCommand = false;
        int result = 0;
        int successfulForks = 0;
        // Each round goes one redirect further, for every source the round before produced.
        while (!contexts.isEmpty()) {
            List<CommandContext<S>> next = new ArrayList<>();
            for (CommandContext<S> context : contexts) {
                try {
                    if (context.getChild() != null) {
                        forked |= context.isForked();
                        RedirectModifier<S> modifier = context.getRedirectModifier();
                        for (S source : modifier == null ? List.of(context.getSource()) : modifier.apply(context)) {
                            next.add(context.getChild().copyFor(source));
                        }
                    } else if (context.getCommand() != null) {
                        foundCommand = true;
                        int value = context.getCommand().run(context);
                        result += value;
                        consumer.onCommandComplete(context, true, value);
                        successfulForks++;
                    }
                } catch (CommandSyntaxException e) {
                    consumer.onCommandComplete(context, false, 0);
                    if (!forked) {
                        throw e;
                    }
                }
            }
            contexts = next;
        }
        if (!foundCommand) {
            consumer.onCommandComplete(original, false, 0);
            throw ERRORS.dispatcherUnknownCommand().createWithContext(reader);
        }
        return forked ? successfulForks : result;
    }

    /**
     * Completions at the end of the parsed input: the usable children of the node before the word
     * being typed (the last parsed node, or the one before it when the input ends inside it), in the
     * context the input ends in (after a redirect: its child). Providers that throw add nothing.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandContextBuilder<S> context = parse.getContext();
        String input = parse.getReader().getString();
        while (context.getChild() != null && context.getRange().getEnd() < input.length()) {
            context = context.getChild();
        }
        List<ParsedCommandNode<S>> nodes = context.getNodes();
        CommandNode<S> parent = context.getRootNode();
        int start = context.getRange().getStart();
        if (!nodes.isEmpty()) {
            ParsedCommandNode<S> last = nodes.get(nodes.size() - 1);
            if (last.getRange().getEnd() < input.length()) {
                parent = last.getNode();
                start = last.getRange().getEnd() + 1;
            } else {
                parent = nodes.size() > 1 ? nodes.get(nodes.size() - 2).getNode() : context.getRootNode();
                start = last.getRange().getStart();
            }
        }
        CommandContext<S> built = context.build();
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (child.canUse(context.getSource())) {
                try {
                    futures.add(child.listSuggestions(built, new SuggestionsBuilder(input, start)));
                } catch (CommandSyntaxException e) {
                    // A failing provider offers nothing.
                }
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0]))
            .thenApply(ignored -> Suggestions.merge(futures.stream().map(CompletableFuture::join).toList()));
    }

    /**
     * One usage line per usable child of {@code node}, e.g. {@code summon [<pos>]}: children of
     * an executable node are optional {@code [..]}, several alternatives read {@code (a|b)}, a
     * redirect reads {@code -> target} ({@code ...} for the root).
     */
    public Map<CommandNode<S>, String> getSmartUsage(CommandNode<S> node, S source) {
        Map<CommandNode<S>, String> result = new LinkedHashMap<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source)) {
                result.put(child, smartUsage(child, source, node.getCommand() != null, false));
            }
        }
        return result;
    }

    private String smartUsage(CommandNode<S> node, S source, boolean optional, boolean deep) {
        String self = optional ? "[" + node.getUsageText() + "]" : node.getUsageText();
        if (deep) {
            return self;
        }
        if (node.getRedirect() != null) {
            return self + " " + (node.getRedirect() == root ? "..." : "-> " + node.getRedirect().getUsageText());
        }
        boolean childOptional = node.getCommand() != null;
        List<CommandNode<S>> children = node.getChildren().stream().filter(child -> child.canUse(source)).toList();
        if (children.size() == 1) {
            return self + " " + smartUsage(children.get(0), source, childOptional, childOptional);
        }
        if (children.isEmpty()) {
            return self;
        }
        String joined = children.stream().map(CommandNode::getUsageText).collect(Collectors.joining("|"));
        return self + " " + (childOptional ? "[" + joined + "]" : "(" + joined + ")");
    }
}
