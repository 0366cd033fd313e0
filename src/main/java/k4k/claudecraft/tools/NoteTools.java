/*
 * Exposes two MCP tools over the notes players leave for an agent. peek_notes lists the pending
 * notes without changing them. take_notes reserves them, renders them on the server thread and
 * removes them only after the response has been delivered. The tool thread only waits for the
 * server task. Reserved ids are handed back with release when rendering throws, when the wait
 * times out or when delivery fails, and they are committed once the response was delivered.
 */
package k4k.claudecraft.tools;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeoutException;

import k4k.claudecraft.agent.AgentService;
import k4k.claudecraft.mcp.McpHttpServer;
import k4k.claudecraft.mcp.McpTool;
import k4k.claudecraft.mcp.Schema;
import k4k.claudecraft.mcp.ToolCall;
import k4k.claudecraft.mcp.ToolResult;
import k4k.claudecraft.note.Note;
import k4k.claudecraft.note.NoteService;

import net.minecraft.server.MinecraftServer;

/**
 * {@code peek_notes} and {@code take_notes}: notes players left for the agent with the quill.
 * Taken notes are removed only once the tool response has been delivered; otherwise they are
 * released again.
 */
public final class NoteTools {
    /**
     * Shared description of the optional agent argument in both tool schemas; the argument
     * overrides the agent attached to the session.
     */
    private static final String AGENT_DESCRIPTION = "Agent to use instead of the session's attached agent.";

    private NoteTools() {
    }

    /** Ids reserved for the take of one response, together with the rendered text. */
    private record Taken(List<Integer> ids, String text) {
    }

    public static void register(McpHttpServer server) {
        server.register(new McpTool("peek_notes", """
                        Shows how many notes players left for the agent and their first lines, \
                        without taking them.""",
                Schema.object().string("agent", AGENT_DESCRIPTION, false).build(), NoteTools::peek));

        server.register(new McpTool("take_notes", """
                        Takes all notes players left for the agent with the quill: what they selected \
                        (blocks or an entity, with its current state) and what they wrote. Taken notes \
                        are removed from the world, so act on them and report the results in the \
                        conversation. Use screenshot to look at the place if needed.""",
                Schema.object().string("agent", AGENT_DESCRIPTION, false).build(), NoteTools::take));
    }

    /**
     * Reads the pending notes on the server thread without reserving them, so the notes stay
     * available for a later take. Each note is reduced to its id, its author and the first line of
     * its text. A note with empty text shows nothing after the colon, because lines() yields no
     * element and orElse supplies an empty string.
     */
    private static ToolResult peek(ToolCall call) throws Exception {
        String agent = GameAccess.agentName(call);
        MinecraftServer server = GameAccess.server();
        List<Note> notes = GameAccess.onServer(server, () -> NoteService.pending(server, agent));
        if (notes.isEmpty()) {
            return ToolResult.text("No notes for agent '" + agent + "'.");
        }
        StringBuilder text = new StringBuilder()
                .append(notes.size()).append(" note(s) for agent '").append(agent).append("':");
        for (Note note : notes) {
            text.append("\n#").append(note.id()).append(" from ").append(note.authorName())
                    .append(": ").append(note.text().lines().findFirst().orElse(""));
        }
        return ToolResult.text(text.toString());
    }

    /**
     * Reserving and rendering happen in one task submitted through method_5385. Its future
     * therefore yields the reserved ids and the rendered text together as one Taken.
     */
    private static ToolResult take(ToolCall call) throws Exception {
        String agent = GameAccess.agentName(call);
        MinecraftServer server = GameAccess.server();
        CompletableFuture<Taken> reservation = server.method_5385(() -> {
            // Runs before reserve, so when it throws no note has been reserved and nothing needs
            // handing back.
            AgentService.checkActive(server, agent);
            List<Note> notes = NoteService.reserve(server, agent);
            // Ids are collected before any rendering, so the catch below can release every
            // reserved note if describe fails partway through.
            List<Integer> reservedIds = notes.stream().map(Note::id).toList();
            try {
                StringBuilder out = new StringBuilder()
                        .append(notes.size()).append(" note(s) for agent '").append(agent).append("':");
                for (Note note : notes) {
                    out.append("\n\n").append(NoteService.describe(server, note));
                }
                return new Taken(reservedIds, out.toString());
            } catch (RuntimeException e) {
                // Describing failed: hand the reserved notes back.
                NoteService.release(server, reservedIds);
                throw e;
            }
        });
        Taken taken;
        // A timed-out wait does not stop the server task. thenAccept fires only if the task later
        // completes normally; a task that fails has already released its ids in its own catch.
        try {
            taken = GameAccess.await(reservation);
        } catch (TimeoutException e) {
            // The task still runs after the caller gave up: hand back what it reserves then.
            reservation.thenAccept(late -> server.execute(() -> NoteService.release(server, late.ids())));
            throw e;
        }

        List<Integer> ids = taken.ids();
        // Nothing was reserved, so no afterResponse callback is attached and there is nothing to
        // commit or release.
        if (ids.isEmpty()) {
            return ToolResult.text("No notes for agent '" + agent + "'.");
        }
        // Delivered: remove. Not delivered: hand back.
        return ToolResult.text(taken.text()).afterResponse(delivered -> server.execute(() -> {
            // The callback goes back to the server thread through server.execute, so commit and
            // release run there just as reserve did, on exactly the ids reserved above.
            if (delivered) {
                NoteService.commit(server, ids);
            } else {
                NoteService.release(server, ids);
            }
        }));
    }
}
