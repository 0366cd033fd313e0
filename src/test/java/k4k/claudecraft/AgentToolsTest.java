/*
 * Calls the agent tools over MCP with GameFixture.call, each test using its own session id, and
 * checks the reply text. Host commands typed with run change what the tools may do: freeze and
 * pause make acting tools refuse. A permission request blocks its tool call until the host clicks
 * approve in chat, denies it, or the timeout passes.
 */
package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

/** The agent tools, the host's pause and freeze, and permission requests. */
class AgentToolsTest {
    @Test
    void spawnAttachListAndRemove() {
        class_243 eye = game().client().field_1724.method_33571();
        // A spawn without coordinates lands at the host's eye position lowered by 0.25 in y,
        // printed with one decimal place.
        assertTrue(call("ag", "agent_spawn", "'name':'ag1'").startsWith(String.format(Locale.ROOT,
                "Spawned agent 'ag1' at %.1f %.1f %.1f in minecraft:overworld", eye.field_1352, eye.field_1351 - 0.25, eye.field_1350)));
        call("ag", "agent_spawn", "'name':'ag2','x':1,'y':70,'z':2.5,'yaw':90,'dimension':'minecraft:the_nether'");
        // Each agent_list row reads name | dimension | x y z | permission level | state, and the
        // session that spawned ag2 sees it as attached.
        assertTrue(call("ag", "agent_list", "").contains("\nag2 | minecraft:the_nether | 1.0 70.0 2.5 | permission level 2 | attached to this session\n"));
        assertTrue(call("ag", "agent_attach", "'name':'ag1'").startsWith("Attached to agent 'ag1' at "));
        assertEquals("Removed agent 'ag1'.\n", call("ag", "agent_remove", "'name':'ag1'"));
        // Removing the attached agent leaves the session with no agent attached.
        assertTrue(call("ag", "get_state", "").startsWith("agent: none attached"));
        // Coordinates must be given all together: x and z without y is an error.
        assertTrue(call("ag", "agent_spawn", "'name':'ag3','x':1,'z':2").startsWith("ERROR Pass all of x, y and z"));
        assertTrue(call("ag", "agent_spawn", "'name':'ag 3'").startsWith("ERROR Invalid agent name"));
        call("ag", "agent_remove", "'name':'ag2'");
    }

    @Test
    void pauseAndFreezeRefuseToolsThatAct() {
        call("f", "agent_spawn", "'name':'halt1','x':0,'y':-60,'z':0");
        run("agent freeze halt1");
        // A frozen agent is shown as frozen by the host but stays attached to the session.
        assertTrue(call("f", "agent_list", "").contains(" | permission level 2 | frozen by the host | attached"));
        assertTrue(call("f", "agent_remove", "'name':'halt1'").startsWith("ERROR The host has frozen agent 'halt1'"));
        run("agent unfreeze halt1");
        run("mcp pause");
        // The finally resumes even if an assertion fails, because the pause is shared with every
        // later test.
        try {
            // While paused, agent_list returns the pause notice as plain text rather than an
            // error, whereas agent_spawn returns an error.
            assertTrue(call("f", "agent_list", "").startsWith("The host has paused Claude's control"));
            assertTrue(call("f", "agent_spawn", "'name':'halt2'").startsWith("ERROR The host has paused"));
        } finally {
            run("mcp resume");
        }
        assertEquals("Removed agent 'halt1'.\n", call("f", "agent_remove", "'name':'halt1'"));
    }

    private CompletableFuture<String> answer;

    /** Asks for a level (the answer to come into answer); returns the prompt's approve click (group 1) and request id (2). */
    private Matcher ask(int level) {
        // Records the chat length first, so only chat lines from this request are searched.
        int mark = game().client().stubs_chatLog().size();
        answer = request("p", "'level':" + level + ",'reason':'to build'");
        // One line holding both a click id and approve with an id supplies both groups; for
        // example, [click 7] ... approve 3 gives 7 and 3.
        Matcher approve = Pattern.compile("\\[click (\\d+)] .* approve (\\d+)").matcher(chatSince(mark));
        assertTrue(approve.find());
        return approve;
    }

    @Test
    void permissionRequests() throws Exception {
        call("p", "agent_spawn", "'name':'perm1','x':0,'y':-60,'z':0");
        // Lowering the level needs no approval and is answered at once.
        assertEquals("Lowered agent 'perm1' to permission level 1.\n", call("p", "agent_request_permission", "'level':1"));
        // Asking to raise the level without a reason is refused.
        assertTrue(call("p", "agent_request_permission", "'level':3").startsWith("ERROR Explain to the host why"));
        Matcher prompt = ask(3);
        // While the request waits, the list shows level 1 together with the requested level 3.
        assertTrue(call("p", "agent_list", "").contains("| permission level 1 (level 3 requested, waiting for the host)"));
        // Clicking the approve button grants the request and completes the waiting call within 5
        // s.
        run("!click " + prompt.group(1));
        assertEquals("The host granted agent 'perm1' permission level 3.\n", answer.get(5, TimeUnit.SECONDS));
        // Unanswered for permissionRequestTimeoutSeconds (5 in the fixture's config), the request stays pending.
        String id = ask(4).group(2);
        // Within 10 s the call returns with the request id, and the request stays pending until it
        // is denied below.
        assertTrue(answer.get(10, TimeUnit.SECONDS).startsWith("The host has not answered yet (request #" + id + ")."));
        run("permission deny " + id);
        // The denial leaves the agent at level 3 from the earlier grant.
        assertTrue(call("p", "agent_list", "").contains("0.0 -60.0 0.0 | permission level 3 | attached"));
        call("p", "agent_remove", "'name':'perm1'");
    }
}
