/*
 * Checks the note tools an agent calls: peek_notes lists an agent's notes without using them up,
 * while take_notes returns full details and removes them, but only when the reply reaches the
 * client. Two notes are made through the quill by console input, one on an area and one on a pig.
 * A raw socket request is then abandoned mid-call to show that an undelivered take leaves the
 * notes in place.
 */
package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import k4k.claudecraft.mcp.McpHttpServer;

import org.junit.jupiter.api.Test;

/** peek_notes and take_notes on notes the host left with the quill. */
class NoteToolsTest {

    @Test
    void takeRemovesNotesOnlyOnceDelivered() throws Exception {
        call("n", "agent_spawn", "'name':'note1','x':0,'y':-60,'z':6");
        // Clicking the agent binds the held quill, be it new or one left in hand.
        Matcher id = Pattern.compile("(?s)#(\\d+) claudecraft:agent \"note1\".*#(\\d+) minecraft:pig \"Pig\" at 7.50 -60.00").matcher(run("!spawn pig 7.5 -60 7.5"));
        assertTrue(waitUntil(() -> id.reset(run("!entities")).find()));
        // Attack and use set the corners 0 -61 0 and 1 -60 2 for the first note; using the pig
        // then selects it for the second. The typed \n becomes a line break, shown indented in the
        // take_notes output.
        run("notes quill note1", "!use entity " + id.group(1), "!attack block 0 -61 0", "!use block 1 -60 2", "!sneak on", "!use",
                "!type dig here\\nthen report", "!press Save", "!sneak off", "!use entity " + id.group(2), "!sneak on", "!use", "!type pig", "!press Save", "!sneak off");
        assertTrue(call("n", "peek_notes", "").matches("2 note\\(s\\) for agent 'note1':\n#\\d+ from Player: dig here\n#\\d+ from Player: pig\n"));

        // The client hangs up before the answer (the server thread waits for that): the notes go back.
        CompletableFuture<Void> hold = new CompletableFuture<>();
        // Blocks the server thread until hold completes, so the take_notes request cannot be
        // answered while the socket is still open.
        game().server().execute(hold::join);
        String body = body("tools/call", "'name':'take_notes','arguments':{'agent':'note1'}");
        try (Socket socket = new Socket("127.0.0.1", port())) {
            // HTTP is written by hand so the connection can close without reading the reply;
            // session id "lost" marks this request.
            socket.getOutputStream().write(("POST /mcp HTTP/1.1\r\nHost: x\r\nContent-Type: application/json\r\nAuthorization: Bearer " + TOKEN
                    + "\r\nMcp-Session-Id: lost\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes());
            // Waiting for the session shows that the request arrived before the socket closes.
            assertTrue(waitUntil(() -> McpHttpServer.running().getSessions().stream().anyMatch(s -> s.getId().equals("lost"))));
            // Linger 0 makes close reset the connection instead of shutting it down gracefully.
            socket.setSoLinger(true, 0);
        } finally {
            // Releases the server thread in every case, or later tests would hang.
            hold.complete(null);
        }
        assertTrue(waitUntil(() -> call("n", "peek_notes", "").startsWith("2 note(s)")));

        String taken = call("n", "take_notes", "");
        // The area 0 -61 0 .. 1 -60 2 spans 2x2x3 = 12 blocks, matching grass x6 plus air x6.
        assertTrue(taken.matches("2 note\\(s\\) for agent 'note1':\n\nnote #\\d+ from Player in minecraft:overworld\n"
                + "target: area 0 -61 0 .. 1 -60 2 \\(2x2x3\\)\nblocks: minecraft:grass_block x6, minecraft:air x6\ntext: dig here\n  then report\n\n"
                + "note #\\d+ from Player in minecraft:overworld\ntarget: entity minecraft:pig 'Pig' uuid \\S+\nentity now at 7.5 -60.0 7.5\ntext: pig\n"), taken);
        assertEquals("No notes for agent 'note1'.\n", call("n", "peek_notes", ""));
        // Once delivered, the notes are gone from the host's list as well.
        assertTrue(waitUntil(() -> run("notes list note1").contains("[CHAT] No notes")));
        call("n", "agent_remove", "'name':'note1'");
    }
}
