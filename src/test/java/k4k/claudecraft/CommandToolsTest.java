package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_2170;
import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** execute_command, complete_command and command_usage. */
class CommandToolsTest {

    /** No vanilla commands here: this level-2 one names who runs it; "whoami fail" answers in red. */
    @BeforeAll
    static void registerWhoami() {
        onServer(() -> game().server().method_3734().method_9235().register(class_2170.method_9247("whoami")
                .requires(source -> source.method_9259(2))
                .executes(c -> {
                    c.getSource().method_9226(() -> c.getSource().method_9228().method_5477(), false);
                    return 7;
                })
                .then(class_2170.method_9247("fail").executes(c -> {
                    c.getSource().method_9213(class_2561.method_43470("it broke"));
                    return 1;
                }))));
    }

    private static String exec(String session, String args) {
        return call(session, "execute_command", "'command':" + args);
    }

    @Test
    void executeAsAgentOrCappedPlayer() {
        call("c", "agent_spawn", "'name':'cmd1','x':0,'y':-60,'z':0");
        assertEquals("success: true\nresult: 7\noutput:\n  cmd1\n", exec("c", "'/whoami'"));
        assertEquals("success: true\nresult: 7\noutput:\n  Player\n", exec("c", "'whoami','as':'player'"));
        assertEquals("success: false\nresult: 1\noutput:\n  error: it broke\n", exec("c", "'whoami fail'"));
        call("c", "agent_request_permission", "'level':1");
        assertTrue(exec("c", "'whoami','as':'player'").startsWith("ERROR success: false\nresult: 0\nerror: '/whoami' needs a higher permission level"));
        // No agent: the host player runs it at the default level 2.
        assertTrue(exec("c-", "'whoami'").startsWith("note: no agent is attached, so the command ran as the host player\nsuccess: true"));
        assertTrue(exec("c", "'stop now'").contains("error: Command '/stop' is blocked by blockedCommands"));
        assertTrue(exec("c", "'fly'").startsWith("ERROR success: false\nresult: 0\nerror: Unknown or incomplete command"));
        call("c", "agent_remove", "'name':'cmd1'");
    }

    @Test
    void completionsAndUsage() {
        assertEquals("5 suggestion(s), showing first 2:\n/claudecraft agent\n/claudecraft mcp\n", call("h", "complete_command", "'command':'claudecraft ','limit':2"));
        assertTrue(call("h", "command_usage", "").contains("claudecraft\nwhoami\n"));
        assertEquals("Note: only '/claudecraft mcp' was understood: Incorrect argument for command at position 16: ...craft mcp <--[HERE]\n"
                + "/claudecraft mcp pause\n/claudecraft mcp resume\n", call("h", "command_usage", "'command':'/claudecraft mcp stop'"));
        assertEquals("/whoami    (executable as is)\n/whoami [fail]\n", call("h", "command_usage", "'command':'whoami'"));
    }
}
