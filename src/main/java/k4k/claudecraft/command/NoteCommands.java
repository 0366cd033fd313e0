/*
 * Builds the notes subcommand tree and its handlers. `list` filters the server's note store by an
 * optional agent and prints at most the last 30 matches, each with hover text and a delete button.
 * `remove` and `clear` go through NoteService, and `quill` gives the executing player a quill
 * stack with its agent already set. Each handler returns a count that becomes the command result:
 * matching notes, removed notes, or 1 or 0 for success. Agent suggestions merge indexed agents
 * with authors of stored notes, so authors missing from the agent index can still be filtered or
 * cleared.
 */
package k4k.claudecraft.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.TreeSet;

import k4k.claudecraft.ClaudeCraft;
import k4k.claudecraft.agent.AgentIndex;
import k4k.claudecraft.item.QuillData;
import k4k.claudecraft.note.Note;
import k4k.claudecraft.note.NoteService;
import k4k.claudecraft.note.NoteStore;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_2568;

import org.jetbrains.annotations.Nullable;

/** {@code /claudecraft notes}: list, remove and clear notes, or hand out a bound quill. */
final class NoteCommands {

    /**
     * Upper bound on entries printed by list. With 45 matching notes, only the last 30 are shown,
     * after a line reporting 15 older ones.
     */
    private static final int MAX_LISTED = 30;
    /**
     * Number of characters of a note's first line kept in the chat preview before "..." is
     * appended.
     */
    private static final int PREVIEW_LENGTH = 40;

    private NoteCommands() {}

    /**
     * Subcommands are list [agent], remove <id>, clear [agent] and quill <agent>. Ids must be at
     * least 1, and id suggestions are read from the store's contents at the moment of tab
     * completion.
     */
    static LiteralArgumentBuilder<class_2168> build() {
        return class_2170.method_9247("notes")
                .then(class_2170.method_9247("list")
                        .executes(ctx -> list(ctx, null))
                        .then(noteAgentArgument().executes(
                                ctx -> list(ctx, StringArgumentType.getString(ctx, "agent")))))
                .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("id", IntegerArgumentType.integer(1))
                                .suggests((ctx, builder) -> class_2172.method_9264(
                                        NoteStore.get(ctx.getSource().method_9211()).all().stream()
                                                .map(n -> String.valueOf(n.id())), builder))
                                .executes(NoteCommands::remove)))
                .then(class_2170.method_9247("clear")
                        .executes(ctx -> clear(ctx, null))
                        .then(noteAgentArgument().executes(
                                ctx -> clear(ctx, StringArgumentType.getString(ctx, "agent")))))
                .then(class_2170.method_9247("quill")
                        .then(ClaudeCraftCommand.agentArgument()
                                .executes(NoteCommands::quill)));
    }

    /** Optional filter argument: known agents and previous note authors. */
    private static RequiredArgumentBuilder<class_2168, String> noteAgentArgument() {
        return class_2170.method_9244("agent", StringArgumentType.word())
                .suggests((ctx, builder) -> {
                    var server = ctx.getSource().method_9211();
                    // The TreeSet sorts names and drops duplicates, so an agent that is both
                    // indexed and a note author is suggested once.
                    var names = new TreeSet<String>(AgentIndex.get(server).all().keySet());
                    NoteStore.get(server).all().forEach(n -> names.add(n.agent()));
                    return class_2172.method_9265(names, builder);
                });
    }

    /**
     * Returns the number of matching notes, not the number printed, so a filter with no matches
     * yields 0.
     */
    private static int list(CommandContext<class_2168> ctx, @Nullable String agent) {
        var source = ctx.getSource();
        // A null agent keeps every note; otherwise the author agent must match exactly, including
        // case.
        List<Note> notes = NoteStore.get(source.method_9211()).all().stream()
                .filter(n -> agent == null || n.agent().equals(agent))
                .toList();

        if (notes.isEmpty()) {
            ClaudeCraftCommand.reply(source,
                    class_2561.method_43471("claudecraft.notes.empty").method_27692(class_124.field_1080));
            return 0;
        }

        ClaudeCraftCommand.reply(source,
                class_2561.method_43469("claudecraft.notes.header", notes.size()).method_27692(class_124.field_1054));
        if (notes.size() > MAX_LISTED) {
            ClaudeCraftCommand.reply(source,
                    class_2561.method_43469("claudecraft.notes.older", notes.size() - MAX_LISTED)
                            .method_27692(class_124.field_1080));
        }
        // Takes the last MAX_LISTED entries in store order: for 45 notes, indices 15 to 44.
        // Math.max keeps the start at 0 when 30 or fewer match.
        for (Note n : notes.subList(Math.max(0, notes.size() - MAX_LISTED), notes.size())) {
            // Long or multi-line notes are cut to a preview; hovering shows
            // the full text.
            String firstLine = n.text().lines().findFirst().orElse("");
            // A preview gets "..." when its first line exceeds 40 characters or the text has more
            // lines. For example, a 10-character first line followed by a second line shows those
            // 10 characters plus "...". An empty text gives an empty preview.
            String summary = (firstLine.length() <= PREVIEW_LENGTH && !n.text().contains("\n"))
                    ? firstLine
                    : firstLine.substring(0, Math.min(firstLine.length(), PREVIEW_LENGTH)) + "...";
            // The full text is attached as hover content, so nothing is lost by cutting the
            // preview.
            var textPart = class_2561.method_43470(summary).method_27694(style -> style.method_10977(class_124.field_1068)
                    .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470(n.text()))));
            // Each entry line shows the id, then the agent link, author, target and dimension
            // through the entry translation, then the preview, then a delete button that runs the
            // remove subcommand for that id.
            ClaudeCraftCommand.reply(source, class_2561.method_43470(" #" + n.id() + " ").method_27692(class_124.field_1065)
                    .method_10852(class_2561.method_43469("claudecraft.notes.entry", ClaudeCraftCommand.agentLink(n.agent()),
                            n.authorName(), NoteService.describeTarget(n),
                            n.dimension().method_29177().toString()).method_27692(class_124.field_1080))
                    .method_27693(" ").method_10852(textPart)
                    .method_27693(" ")
                    .method_10852(ClaudeCraftCommand.button("claudecraft.button.delete",
                            "/claudecraft notes remove " + n.id(), true, class_124.field_1061)));
        }
        return notes.size();
    }

    private static int remove(CommandContext<class_2168> ctx) {
        var source = ctx.getSource();
        int id = IntegerArgumentType.getInteger(ctx, "id");
        // A null result from NoteService.remove means no note had that id; that case is reported
        // through the source and gives result 0.
        if (NoteService.remove(source.method_9211(), id) == null) {
            source.method_9213(class_2561.method_43469("claudecraft.notes.unknown", id));
            return 0;
        }
        ClaudeCraftCommand.reply(source, class_2561.method_43469("claudecraft.note.deleted", id));
        return 1;
    }

    private static int clear(CommandContext<class_2168> ctx, @Nullable String agent) {
        var source = ctx.getSource();
        // The count NoteService.clear reports is both shown and returned, so a clear that removes
        // nothing yields 0. A null agent selects the unfiltered message.
        int removed = NoteService.clear(source.method_9211(), agent);
        ClaudeCraftCommand.reply(source, agent == null
                ? class_2561.method_43469("claudecraft.notes.cleared", removed)
                : class_2561.method_43469("claudecraft.notes.cleared_agent", removed, agent));
        return removed;
    }

    /** Hands out a quill already bound to an agent. */
    private static int quill(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        var source = ctx.getSource();
        var player = source.method_9207();
        String agent = StringArgumentType.getString(ctx, "agent");
        // An unknown agent name stops here with result 0, before any item is created.
        if (!ClaudeCraftCommand.checkKnown(source, agent)) return 0;

        var stack = new class_1799(ClaudeCraft.QUILL);
        QuillData.setAgent(stack, agent);
        // When inserting into the inventory fails, the same stack is dropped instead.
        if (!player.method_7270(stack)) {
            player.method_7328(stack, false);
        }
        ClaudeCraftCommand.reply(source,
                class_2561.method_43469("claudecraft.notes.quill", ClaudeCraftCommand.agentLink(agent)));
        return 1;
    }
}
