package k4k.claudecraft.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import k4k.claudecraft.ClaudeCraft;

import net.minecraft.class_2164;
import net.minecraft.class_2168;
import net.minecraft.class_2170;

import org.jetbrains.annotations.Nullable;

/**
 * Runs a game command server-side and captures the chat output.
 */
public final class CommandRunner {

    private CommandRunner() {
    }

    /**
     * success needs no exception, no error output and at least one successful result callback.
     * returnValue alone is not trusted.
     */
    public record Result(boolean success, int returnValue, int successCount, List<String> output, @Nullable String error) {
    }

    public record Completion(String text, int start, int end, @Nullable String tooltip, String applied) {
    }

    public static Result execute(class_2168 source, String command, Collection<String> blocked) {
        String input = stripSlash(command);
        CapturingCommandOutput output = new CapturingCommandOutput();
        // An array so the lambda can increment it. It counts per-command successes, and a forked
        // command can fire the callback several times.
        int[] successCount = {0};
        class_2168 capturing = source.method_36321(output)
            .method_9231((context, successful, result) -> {
                if (successful) {
                    successCount[0]++;
                }
            });
        CommandDispatcher<class_2168> dispatcher = source.method_9211().method_3734().method_9235();
        // Parsed against the capturing source so that output and result callbacks during execute
        // go to it.
        ParseResults<class_2168> parse = dispatcher.parse(input, capturing);
        // Blocklist by the root names actually parsed.
        String blockedRoot = findBlockedRoot(parse, input, blocked);
        if (blockedRoot != null) {
            return new Result(false, 0, 0, List.of(),
                "Command '/" + blockedRoot + "' is blocked by blockedCommands in config/claudecraft.json.");
        }
        // Reject parse errors up front, before executing anything.
        CommandSyntaxException parseError = class_2170.method_23917(parse);
        if (parseError != null) {
            // A root command this source may not use is named, instead of the bare parse error
            CommandNode<class_2168> root = dispatcher.getRoot().getChild(input.split(" ", 2)[0]);
            if (root != null && !root.canUse(capturing)) {
                return new Result(false, 0, 0, List.of(),
                    "'/" + root.getName() + "' needs a higher permission level than this source has."
                        + " Use agent_request_permission to ask the host for more.");
            }
            return new Result(false, 0, 0, List.of(), parseError.getMessage());
        }
        String error = null;
        int returnValue = 0;
        try {
            returnValue = dispatcher.execute(parse);
        } catch (class_2164 e) {
            error = e.method_9199().getString();
        } catch (CommandSyntaxException e) {
            error = e.getMessage();
        } catch (RuntimeException e) {
            // Unexpected runtime exceptions are logged with their stack and returned as error text
            // rather than thrown to the caller.
            ClaudeCraft.LOGGER.error("Command '/{}' threw an exception", input, e);
            error = "Command threw " + e.getClass().getSimpleName() + ": " + e.getMessage();
        }
        // Some handlers report failure by sending error feedback instead of throwing,
        // so any captured error output also counts as failure.
        boolean success = error == null && output.getErrorCount() == 0 && successCount[0] > 0;
        return new Result(success, returnValue, successCount[0], output.getMessages(), error);
    }

    /**
     * Tab completion for the command line, computed against the given source.
     */
    public static CompletableFuture<List<Completion>> complete(class_2168 source, String command) {
        String input = stripSlash(command);
        CommandDispatcher<class_2168> dispatcher = source.method_9211().method_3734().method_9235();
        ParseResults<class_2168> parse = dispatcher.parse(input, source);
        return dispatcher.getCompletionSuggestions(parse).thenApply(suggestions -> {
            List<Completion> result = new ArrayList<>();
            for (Suggestion s : suggestions.getList()) {
                String tooltip = s.getTooltip() == null ? null : s.getTooltip().getString();
                result.add(new Completion(s.getText(), s.getRange().getStart(), s.getRange().getEnd(),
                    tooltip, s.apply(input)));
            }
            return result;
        });
    }

    /**
     * Brigadier's own usage text for a command, without running anything. An empty
     * line lists the root commands the source may use.
     */
    public static List<String> usage(class_2168 source, String command) {
        // After trimming, whitespace-only input lists the roots.
        String input = stripSlash(command).trim();
        CommandDispatcher<class_2168> dispatcher = source.method_9211().method_3734().method_9235();
        List<String> lines = new ArrayList<>();
        if (input.isEmpty()) {
            for (CommandNode<class_2168> child : dispatcher.getRoot().getChildren()) {
                if (child.canUse(source)) {
                    lines.add(child.getName());
                }
            }
            // Sorted so the listing is stable regardless of the order of the children.
            lines.sort(String::compareTo);
            return lines;
        }
        ParseResults<class_2168> parse = dispatcher.parse(input, source);
        // Descend to the deepest context brigadier parsed
        CommandContextBuilder<class_2168> context = parse.getContext();
        // Stops at a child context that parsed no nodes, so nodes come from the last context that
        // parsed something.
        while (context.getChild() != null && !context.getChild().getNodes().isEmpty()) {
            context = context.getChild();
        }
        List<ParsedCommandNode<class_2168>> nodes = context.getNodes();
        if (nodes.isEmpty()) {
            // Nothing parsed: report the parse error if there is one
            CommandSyntaxException error = class_2170.method_23917(parse);
            lines.add("Unknown command" + (error == null ? "." : ": " + error.getMessage()));
            return lines;
        }
        ParsedCommandNode<class_2168> last = nodes.get(nodes.size() - 1);
        // Example: "claudecraft status extra" whose last parsed node ends at 18 gives the prefix
        // "/claudecraft status".
        String prefix = "/" + input.substring(0, last.getRange().getEnd());
        if (parse.getReader().canRead()) {
            // A known command with something wrong after it: say how far we got before
            // the syntax - otherwise the shown usage silently ignores what was typed
            CommandSyntaxException error = class_2170.method_23917(parse);
            lines.add("Note: only '" + prefix + "' was understood" + (error == null ? "." : ": " + error.getMessage()));
        }
        CommandNode<class_2168> node = last.getNode();
        if (node.getCommand() != null) {
            lines.add(prefix + "    (executable as is)");
        }
        CommandNode<class_2168> redirect = node.getRedirect();
        if (redirect != null) {
            // A redirect to the root means any command can follow. In that case the node's own
            // usage is listed; otherwise the redirect target's usage is listed.
            lines.add(prefix + " " + (redirect == dispatcher.getRoot()
                ? "<any command>" : "-> " + redirect.getUsageText()));
            node = redirect == dispatcher.getRoot() ? node : redirect;
        }
        for (Map.Entry<CommandNode<class_2168>, String> usage
                : dispatcher.getSmartUsage(node, source).entrySet()) {
            lines.add(prefix + " " + usage.getValue());
        }
        return lines;
    }

    /**
     * The first blocklisted command root present in the line: the text before the
     * first space, then the first parsed literal of each context in brigadier's
     * context chain.
     */
    @Nullable
    private static String findBlockedRoot(ParseResults<class_2168> parse, String input, Collection<String> blocked) {
        // The limit of 2 keeps only the first word. "a b c" gives "a", and empty input gives an
        // empty word.
        String firstWord = input.split(" ", 2)[0];
        if (blocked.contains(firstWord)) {
            return firstWord;
        }
        // Each redirect starts a child context. Its first parsed node is the root of that segment,
        // which catches blocked commands chained behind another one.
        for (CommandContextBuilder<class_2168> context = parse.getContext(); context != null; context = context.getChild()) {
            if (!context.getNodes().isEmpty()) {
                String root = context.getNodes().get(0).getNode().getName();
                if (blocked.contains(root)) {
                    return root;
                }
            }
        }
        return null;
    }

    private static String stripSlash(String command) {
        // Only one leading slash is removed: "//x" becomes "/x".
        return command.startsWith("/") ? command.substring(1) : command;
    }
}
