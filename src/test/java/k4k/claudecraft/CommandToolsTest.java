/*
 * Runs game commands through the MCP command tools and compares the reply text. execute_command
 * runs a command as the attached agent, as the host player when given 'as':'player', or as the
 * host player when no agent is attached. Permission level, blockedCommands and forks through
 * execute all shape the success, result and error lines. complete_command and command_usage report
 * suggestions, syntax and how much of the input was understood.
 */
package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import k4k.claudecraft.agent.AgentEntity;

import org.junit.jupiter.api.Test;

/** execute_command, complete_command and command_usage, with the game's own tp, give, execute and stop. */
class CommandToolsTest {

    private static String exec(String session, String args) {
        return call(session, "execute_command", "'command':" + args);
    }

    @Test
    void executeAsAgentOrCappedPlayer() {
        call("c", "agent_spawn", "'name':'cmd1','x':0,'y':-60,'z':0");
        // A leading slash is accepted, and the output block lists the game's own feedback lines.
        assertEquals("success: true\nresult: 1\noutput:\n  Teleported cmd1 to 0.000000, -60.000000, 5.000000\n",
                exec("c", "'/tp @s ~ ~ ~5'"));
        exec("c", "'tp @s ~ ~ ~ facing 0 -60 10'");
        AgentEntity agent = agent("cmd1");
        assertEquals(5.0, agent.method_23321());
        // Facing the centre of block (0, 10) from (0, 5): a little to the right of +z and down.
        assertEquals(-5.19, agent.method_36454(), 0.01);
        // A positive pitch here means the agent looks down toward y -60.
        assertTrue(agent.method_36455() > 0);
        // A fork through execute; a branch that fails does not stop it, and no successful branch is no success.
        assertTrue(exec("c", "'execute as @s run tp ~ ~1 ~'").startsWith("success: true\nresult: 1\n"));
        // Inside execute, a give that finds no player yields success false with no error line,
        // whereas the same give run directly below reports an error.
        assertEquals("success: false\nresult: 0\n", exec("c", "'execute as @s run give @s minecraft:stone'"));
        assertEquals("ERROR success: false\nresult: 0\nerror: No player was found\n", exec("c", "'give @s minecraft:stone 2'"));
        // With 'as':'player' the host player runs the command, so @s now finds a player.
        assertEquals("success: true\nresult: 1\noutput:\n  Gave 2 [Stone] to Player\n",
                exec("c", "'give @s minecraft:stone 2','as':'player'"));
        assertTrue(exec("c", "'stop'").contains("error: Command '/stop' is blocked by blockedCommands"));
        run("permission set cmd1 4");
        // blockedCommands still applies at level 4 and inside execute run.
        assertTrue(exec("c", "'execute run stop'").contains("error: Command '/stop' is blocked by blockedCommands"));
        call("c", "agent_request_permission", "'level':1");
        // After cmd1 is lowered to level 1, a run as the host player is refused tp as well, so the
        // player's level is capped by the agent's.
        assertTrue(exec("c", "'tp ~ ~ ~','as':'player'").startsWith("ERROR success: false\nresult: 0\nerror: '/tp' needs a higher permission level"));
        // No agent: the host player runs it at the default level 2.
        assertTrue(exec("c-", "'tp @s ~ ~ ~'").startsWith("note: no agent is attached, so the command ran as the host player\nsuccess: true"));
        assertTrue(exec("c", "'fly'").startsWith("ERROR success: false\nresult: 0\nerror: Unknown or incomplete command"));
        call("c", "agent_remove", "'name':'cmd1'");
    }

    @Test
    void completionsAndUsage() {
        // limit 2 shows only the first 2 of the 5 suggestions, and the header keeps the full
        // count.
        assertEquals("5 suggestion(s), showing first 2:\n/claudecraft agent\n/claudecraft mcp\n", call("h", "complete_command", "'command':'claudecraft ','limit':2"));
        assertEquals("2 suggestion(s):\n/give @p minecraft:stick\n/give @p minecraft:stone\n", call("h", "complete_command", "'command':'give @p minecraft:st'"));
        assertTrue(call("h", "command_usage", "").contains("claudecraft\nexecute\ngive\nteleport\ntp\n"));
        // Parsing stopped at position 16, right after claudecraft mcp, so only that prefix's usage
        // lines are listed.
        assertEquals("Note: only '/claudecraft mcp' was understood: Incorrect argument for command at position 16: ...craft mcp <--[HERE]\n"
                + "/claudecraft mcp pause\n/claudecraft mcp resume\n", call("h", "command_usage", "'command':'/claudecraft mcp stop'"));
        // A complete command is marked executable as is, and its longer forms follow.
        assertEquals("/give @p minecraft:stone    (executable as is)\n/give @p minecraft:stone [<count>]\n",
                call("h", "command_usage", "'command':'give @p minecraft:stone'"));
        // An alias is shown pointing at its target before the target's usage lines.
        assertEquals("/tp -> teleport\n/tp <location>\n/tp <targets> <location> [facing]\n", call("h", "command_usage", "'command':'tp'"));
        assertEquals("/execute run <any command>\n", call("h", "command_usage", "'command':'execute run'"));
    }
}
