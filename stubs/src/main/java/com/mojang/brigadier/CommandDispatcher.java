// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.SuggestionContext;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/**
 * Holds a command tree and parses, runs, completes and describes command lines against it. Words
 * are separated by single spaces; a node whose requirement fails for the source is treated as absent.
 */
public class CommandDispatcher<S> {

    private static final BuiltInExceptions ERRORS = CommandSyntaxException.BUILT_IN_EXCEPTIONS;

    private final RootCommandNode<S> root = new RootCommandNode<>();
    private ResultConsumer<S> consumer = (context, success, result) -> { };

    /** A dispatcher with an empty tree. */
    public CommandDispatcher() {
    }

    /** Adds a command; one already registered under the same name is merged with it. Returns the node in the tree. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    /** Sets the consumer told about every command run. */
    public void setConsumer(ResultConsumer<S> consumer) { this.consumer = consumer; }
    /** The root of the tree. */
    public RootCommandNode<S> getRoot() { return root; }
    /** Parses {@code command} for {@code source}. */
    public ParseResults<S> parse(String command, S source) { return parse(new StringReader(command), source); }

    /**
     * Parses from the reader's position for {@code source}. Of the branches tried, the result is the
     * one that read all input, else one without errors, else the one that read furthest.
     */
    public ParseResults<S> parse(StringReader command, S source) {
        CommandContextBuilder<S> context = new CommandContextBuilder<>(this, source, root, command.getCursor());
        return parseNodes(root, new StringReader(command), context);
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> contextSoFar) {
        S source = contextSoFar.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) {
                continue;
            }
            CommandContextBuilder<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(original);
            try {
                try {
                    child.parse(reader, context);
                } catch (RuntimeException e) {
                    throw ERRORS.dispatcherParseException().createWithContext(reader, e.getMessage());
                }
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
            if (redirect != null && reader.canRead(2)) {
                reader.skip();
                CommandContextBuilder<S> childContext = new CommandContextBuilder<>(this, source, redirect, reader.getCursor());
                ParseResults<S> rest = parseNodes(redirect, reader, childContext);
                context.withChild(rest.getContext());
                candidate = new ParseResults<>(context, rest.getReader(), rest.getExceptions());
            } else if (redirect == null && reader.canRead(2)) {
                reader.skip();
                candidate = parseNodes(child, reader, context);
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
     * Runs a parsed command line and returns the command's result. Unread input fails with the
     * single node error if there is exactly one, else "Unknown or incomplete command" when nothing
     * matched, else "Incorrect argument for command"; a line ending on a node without a command fails
     * with "Unknown or incomplete command". The consumer hears of each command run.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        ImmutableStringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            if (parse.getContext().getRange().isEmpty()) {
                throw ERRORS.dispatcherUnknownCommand().createWithContext(reader);
            }
            throw ERRORS.dispatcherUnknownArgument().createWithContext(reader);
        }
        CommandContext<S> context = parse.getContext().build(reader.getString()).getLastChild();
        if (context.getCommand() == null) {
            throw ERRORS.dispatcherUnknownCommand().createWithContext(reader);
        }
        int result;
        try {
            result = context.getCommand().run(context);
        } catch (CommandSyntaxException e) {
            consumer.onCommandComplete(context, false, 0);
            throw e;
        }
        consumer.onCommandComplete(context, true, result);
        return result;
    }

    /** Completions at the end of the parsed input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        return getCompletionSuggestions(parse, parse.getReader().getTotalLength());
    }

    /**
     * Completions at {@code cursor}: the usable children of the node before the word under the
     * cursor, each given the input cut at the cursor. Providers that throw add nothing.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        CommandContextBuilder<S> context = parse.getContext();
        SuggestionContext<S> where = context.findSuggestionContext(cursor);
        String fullInput = parse.getReader().getString();
        String truncated = fullInput.substring(0, cursor);
        String truncatedLowerCase = truncated.toLowerCase(Locale.ROOT);
        int start = Math.min(where.startPos, cursor);
        CommandContext<S> built = context.build(truncated);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : where.parent.getChildren()) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            try {
                futures.add(child.listSuggestions(built, new SuggestionsBuilder(truncated, truncatedLowerCase, start)));
            } catch (CommandSyntaxException e) {
                futures.add(Suggestions.empty());
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(ignored -> {
            List<Suggestions> results = new ArrayList<>();
            for (CompletableFuture<Suggestions> future : futures) {
                results.add(future.join());
            }
            return Suggestions.merge(fullInput, results);
        });
    }

    /**
     * One usage line per usable child of {@code node}, e.g. {@code summon [<pos>] [<name>]}: children of
     * an executable node are optional {@code [..]}, several alternatives read {@code (a|b)}.
     */
    public Map<CommandNode<S>, String> getSmartUsage(CommandNode<S> node, S source) {
        Map<CommandNode<S>, String> result = new LinkedHashMap<>();
        boolean optional = node.getCommand() != null;
        for (CommandNode<S> child : node.getChildren()) {
            String usage = smartUsage(child, source, optional, false);
            if (usage != null) {
                result.put(child, usage);
            }
        }
        return result;
    }

    private String smartUsage(CommandNode<S> node, S source, boolean optional, boolean deep) {
        if (!node.canUse(source)) {
            return null;
        }
        String self = optional ? "[" + node.getUsageText() + "]" : node.getUsageText();
        if (deep) {
            return self;
        }
        if (node.getRedirect() != null) {
            return self + " " + redirectText(node.getRedirect());
        }
        boolean childOptional = node.getCommand() != null;
        List<CommandNode<S>> children = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source)) {
                children.add(child);
            }
        }
        if (children.size() == 1) {
            return self + " " + smartUsage(children.get(0), source, childOptional, childOptional);
        }
        if (children.size() > 1) {
            Set<String> alternatives = new LinkedHashSet<>();
            for (CommandNode<S> child : children) {
                alternatives.add(smartUsage(child, source, false, true));
            }
            String joined = String.join("|", alternatives);
            if (alternatives.size() == 1) {
                return self + " " + (childOptional ? "[" + joined + "]" : joined);
            }
            return self + " " + (childOptional ? "[" : "(") + joined + (childOptional ? "]" : ")");
        }
        return self;
    }

    private String redirectText(CommandNode<S> target) {
        return target == root ? "..." : "-> " + target.getUsageText();
    }

    /**
     * Every complete usage path below {@code node}, one per executable node or redirect, e.g.
     * {@code agent info <agent>}. With {@code restricted}, nodes {@code source} may not use are left out.
     */
    public String[] getAllUsage(CommandNode<S> node, S source, boolean restricted) {
        List<String> result = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            collectUsage(child, source, result, child.getUsageText(), restricted);
        }
        return result.toArray(new String[0]);
    }

    private void collectUsage(CommandNode<S> node, S source, List<String> result, String prefix, boolean restricted) {
        if (restricted && !node.canUse(source)) {
            return;
        }
        if (node.getCommand() != null) {
            result.add(prefix);
        }
        if (node.getRedirect() != null) {
            result.add(prefix + " " + redirectText(node.getRedirect()));
            return;
        }
        for (CommandNode<S> child : node.getChildren()) {
            collectUsage(child, source, result, prefix + " " + child.getUsageText(), restricted);
        }
    }

    /** The node reached by following child names from the root, or null. */
    public CommandNode<S> findNode(Collection<String> path) {
        CommandNode<S> node = root;
        for (String name : path) {
            node = node.getChild(name);
            if (node == null) {
                return null;
            }
        }
        return node;
    }
}
