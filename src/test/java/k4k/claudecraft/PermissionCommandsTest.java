/*
 * Drives the permission, mcp and status chat commands and a permission request raised by an agent
 * over the protocol. The first test covers setting, resetting and listing levels, the argument
 * range errors, and pausing and resuming world-changing tools. The second follows a request from
 * the chat prompt and its clickable buttons to the ERROR answer of the tool call after a deny.
 */
package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** /claudecraft permission|mcp|status, and permission requests asked for over MCP. */
class PermissionCommandsTest {

    @Test
    void listSetResetPauseResumeStatus() throws Exception {
        run("agent summon 0 -60 0 permA");
        see("permission set permA 4", "permA now has permission level 4");
        String list = run("permission list");
        // A level set by command is listed as granted; with no requests pending, the list says so.
        assertTrue(list.contains("Agent permission levels (default 2):") && list.contains(" permA: 4 (granted)")
                && list.contains("No pending permission requests"), list);
        see("permission reset permA", "permA now has permission level 2");
        // Levels are bounded 0 to 4 and request numbers start at 1; out-of-range values are
        // rejected with the integer argument's bounds message.
        see("permission set permA 5", "Integer must not be more than 4, found 5");
        see("permission set permA -1", "Integer must not be less than 0, found -1");
        see("permission approve 0", "Integer must not be less than 1, found 0");
        see("permission approve 999", "No pending permission request #999");
        see("permission set nobody 3", "Unknown agent: nobody");
        // After reset the level is listed as the default 2 rather than granted.
        see("permission list", " permA: 2 (default)");

        // Freezes the agent so status reports one frozen agent.
        run("agent freeze permA");
        see("mcp pause", "Paused Claude's control: tools that change the world are blocked");
        see("status", "MCP server: http://127.0.0.1:" + port() + "/mcp\n[CHAT] MCP control: paused");
        // The agent total varies with other tests; only the frozen count is fixed.
        assertTrue(run("status").matches("(?s).*Agents: \\d+ \\(1 frozen\\) \\[List\\].*"));
        see("mcp resume", "Resumed Claude's control of the world");
        run("agent remove permA");
    }

    @Test
    void requestsShowLevelsReasonAndButtonsThatDecide() throws Exception {
        run("agent summon 0 -60 0 permB");
        // Kept as a future; answer.get() below is only called after the deny click.
        CompletableFuture<String> answer = request("perm", "'level':3,'reason':'to build','agent':'permB'");
        String chat = String.join("\n", game().client().stubs_chatLog());
        // Group 1 is the click handle of the Deny button, group 2 the request number in its
        // command.
        Matcher deny = Pattern.compile("Agent permB asks for permission level 3 \\(now 2\\): to build \\[Approve\\] \\[Deny\\]\n"
                + ".*\n  \\[click (\\d+)\\] \\[Deny\\] -> run_command /claudecraft permission deny (\\d+)").matcher(chat);
        assertTrue(deny.find(), chat);
        see("agent info permB", "Asks for level 3: to build [Approve] [Deny]");
        see("permission list", " #" + deny.group(2) + " permB asks for level 3: to build [Approve] [Deny]");
        // Clicking Deny runs the deny command, and the pending tool call then gets the ERROR text.
        see("!click " + deny.group(1), "Denied permB permission level 3");
        assertEquals("ERROR The host denied permission level 3 for agent 'permB'.\n", answer.get());
        // A denied request leaves the agent at the default level.
        see("permission list", " permB: 2 (default)");
        run("agent remove permB");
    }
}
