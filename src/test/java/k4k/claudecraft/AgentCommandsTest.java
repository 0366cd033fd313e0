/*
 * Drives the host's /claudecraft agent subcommands by typing console lines with run and see, then
 * checks the printed replies against server state read with onServer and client state read with
 * onClient. Each test summons agents under its own names and removes them at the end, because
 * every test shares one running game and one agent index. The refusal test checks that failed
 * commands leave the agent count unchanged. The gate test shows that agents using the MCP tool and
 * a non-player console get neither the commands nor name completion, while the host player gets
 * both.
 */
package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import k4k.claudecraft.agent.AgentIndex;
import k4k.claudecraft.agent.AgentService;
import k4k.claudecraft.command.CapturingCommandOutput;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

/** The host's /claudecraft agent subcommands, their refusals and the host-only gate. */
class AgentCommandsTest {

    /**
     * Counts every entry in the server's agent index, read on the server thread as all index reads
     * in these tests are.
     */
    static int count() {
        return onServer(() -> AgentIndex.get(game().server()).all().size());
    }

    /** Puts cmdA into that world, as if flown there, and sends the host after it. */
    static void gotoIn(class_3218 world) {
        // Places cmdA in the given world directly on the server, so no agent command reports the
        // move; in both calls the host is still in the world cmdA just left, which is why view
        // must refuse.
        onServer(() -> agent("cmdA").method_48105(world, 0.5, -59, 0.5, Set.of(), 0, 0));
        // The refusal names the agent's dimension by the id of the world's registry key.
        see("agent view cmdA", "Agent cmdA is in another dimension (" + world.method_27983().method_29177() + ")");
        run("agent goto cmdA");
        // goto has to carry the host across dimensions, so the client's loaded world key must
        // equal the target world's afterwards.
        assertEquals(world.method_27983(), onClient(() -> game().client().field_1687.method_27983()));
    }

    @Test
    void summonListInfoMoveGotoViewFreezeRemove() {
        // The host's pose here decides where a bare summon lands: the expected -1.0 -58.6 0.5 and
        // yaw 90 below both follow from standing at 0.5 -60 0.5 facing yaw 90.
        run("!tp 0.5 -60 0.5 90 0");
        // The default name depends on which names are already taken, so it is read from
        // AgentService.freeName with the base agent instead of being written out.
        String free = onServer(() -> AgentService.freeName(game().server(), "agent"));
        see("agent summon", "Summoned agent " + free + " at -1.0 -58.6 0.5");
        assertEquals(90, agent(free).method_36454());
        run("agent remove " + free);
        // Relative coordinates ~2 ~ ~-1 from the host at 0.5 -60 0.5 give 2.5 -60.0 -0.5.
        see("agent summon ~2 ~ ~-1 cmdA", "Summoned agent cmdA at 2.5 -60.0 -0.5");
        see("agent list", " cmdA — 2.5 -60.0 -0.5 (minecraft:overworld), level 2");
        // The info reply spans several chat lines, each after the prefix [CHAT], and its last line
        // holds the buttons followed by their click ids.
        see("agent info cmdA", "Agent cmdA\n[CHAT]  Position: 2.5 -60.0 -0.5 (minecraft:overworld)\n"
                + "[CHAT]  Permission level: 2 (default)\n[CHAT]  State: active\n[CHAT]  Claude: not connected\n"
                + "[CHAT]  Notes: 0\n[CHAT]  [Move Here] [Go To] [View] [Freeze] [Remove]\n"
                + "  [click ");
        // A move without coordinates uses the same spot as a bare summon, but the agent is checked
        // to face yaw -90 rather than the summon's 90.
        see("agent move cmdA", "Moved cmdA to -1.0 -58.6 0.5");
        assertEquals(-90, agent("cmdA").method_36454());
        // Whole-block x and z are centred, so 5 -59 5 becomes 5.5 -59.0 5.5 while y stays as
        // given.
        see("agent move cmdA 5 -59 5", "Moved cmdA to 5.5 -59.0 5.5");
        see("agent goto cmdA", "Teleported to cmdA");
        // The host lands beside cmdA, not on it: x is 4.00 against cmdA's 5.5, with the same z.
        see("!entities", "\"Player\" at 4.00 -60.37 5.50");
        assertTrue(host().method_31549().field_7479);

        // The first call goes into a world other than the overworld and the second comes back, so
        // the host ends in the overworld that the later steps expect.
        gotoIn(game().server().method_3847(class_1937.field_25180));
        gotoIn(world());

        see("agent freeze cmdA", "Froze cmdA; it can no longer act");
        see("agent info cmdA", "State: frozen");
        see("agent unfreeze cmdA", "Unfroze cmdA; it can act again");
        // Unfreeze must clear the index's frozen flag, not only print its reply.
        assertFalse(onServer(() -> AgentIndex.get(game().server()).isFrozen("cmdA")));
        see("agent remove cmdA", "Removed agent cmdA");
        assertFalse(run("agent list").contains("cmdA"));
    }

    @Test
    void summonRefusalsAndUnknownNamesChangeNothing() {
        // cmdB exists first so that the duplicate-name refusal has a name to collide with; the
        // count taken next includes it.
        run("agent summon 0 -60 0 cmdB");
        int before = count();
        see("agent summon 0 -60 0 bad.name", "Invalid agent name: bad.name");
        see("agent summon 0 -60 0 cmdB", "An agent named cmdB already exists");
        // Setting maxAgents to the current count makes the next summon exceed the limit; the
        // finally sets it back to 8 even if the assertion fails, because the config is shared with
        // every later test.
        ClaudeCraftConfig.get().maxAgents = before;
        try {
            see("agent summon 0 -60 0 cmdC", "Agent limit reached (" + before + ")");
        } finally {
            ClaudeCraftConfig.get().maxAgents = 8;
        }
        // Every subcommand that takes an agent name gives the same refusal for the unknown name
        // nobody.
        for (String sub : new String[] {"info", "move", "goto", "remove", "freeze", "unfreeze", "view"}) {
            see("agent " + sub + " nobody", "Unknown agent: nobody");
        }
        // None of the refused commands added or removed an agent.
        assertEquals(before, count());
        run("agent remove cmdB");
    }

    @Test
    void onlyTheHostMayUseItAndTabCompletesAgentNamesForTheHost() throws Exception {
        run("agent summon 0 -60 0 cmdGate");
        // An agent running claudecraft status through execute_command gets an error result, even
        // though cmdGate itself exists.
        assertTrue(call("gate", "execute_command", "'command':'claudecraft status','agent':'cmdGate'").startsWith("ERROR"));
        CapturingCommandOutput out = new CapturingCommandOutput();
        var dispatcher = game().server().method_3734().method_9235();
        String input = "claudecraft agent info ";
        onServer(() -> {
            // A console source named Server at permission level 4, placed at the host's position
            // and world, is used as a non-player operator.
            class_2168 console = new class_2168(out, host().method_19538(), host().method_5671().method_9210(),
                    host().method_51469(), 4, "Server", class_2561.method_43470("Server"), game().server(), null);
            // The console's run returns 0; its error text goes into out and is checked after the
            // server task returns.
            assertEquals(0, game().server().method_3734().stubs_execute(console, "claudecraft status"));
            // Completing claudecraft agent info offers no names to the console, but it offers
            // cmdGate to the host's own command source.
            assertTrue(dispatcher.getCompletionSuggestions(dispatcher.parse(input, console)).join().getList().isEmpty());
            assertTrue(dispatcher.getCompletionSuggestions(dispatcher.parse(input, host().method_5671())).join()
                    .getList().stream().anyMatch(s -> s.getText().equals("cmdGate")));
            return null;
        });
        assertEquals("error: Unknown or incomplete command", out.getMessages().get(0));
        run("agent remove cmdGate");
    }
}
