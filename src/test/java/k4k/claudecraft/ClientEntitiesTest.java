/*
 * Checks agent copies on the client: they share the server agent's UUID, slide to each new pose
 * over several ticks instead of jumping, and show the name the server assigned. The last test
 * ticks a client-side AgentEntity by hand to count how many ticks a glide lasts for a given
 * distance or turn.
 */
package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import k4k.claudecraft.agent.AgentEntity;
import k4k.claudecraft.agent.AgentService;

import org.junit.jupiter.api.Test;

import stubs.render.FrameLog;

/** Client copies of agents glide to each pose the server sends and show the name it gives them. */
class ClientEntitiesTest {

    @Test
    void agentCopyGlidesToItsNewPose() {
        var copy = summon("glider", "2.5 -59 6.5");
        assertEquals(onServer(() -> AgentService.find(game().server(), "glider").method_5667()), copy.method_5667());
        run("agent move glider 2.5 -59 14.5");
        var seen = new ArrayList<Double>();
        // Records z at every poll; the copy must end exactly at 14.5 and pass through values in
        // between.
        assertTrue(waitUntil(() -> seen.add(copy.method_23321()) && copy.method_23321() == 14.5));
        assertTrue(seen.stream().anyMatch(z -> z > 6.5 && z < 14.5));
        run("agent remove glider");
    }

    @Test
    void agentCopyShowsTheNameTheServerGaveIt() {
        // A second agent spawned directly, while one named agent already exists, is renamed
        // agent-2, and the client's entity list and frame both show that name.
        run("!tp 0.5 -60 0.5 0 0", "agent summon 2 -60 2 agent", "!spawn claudecraft:agent 2 -60 6");
        assertTrue(waitUntil(() -> run("!entities").contains("claudecraft:agent \"agent-2\" at 2.00 -60.00 6.00")));
        assertTrue(waitUntil(() -> FrameLog.lastFrame().contains("text agent-2")));
        run("agent remove agent", "agent remove agent-2");
    }

    @Test
    void glideTakesTicksByDistanceAndSixForATurn() {
        // Moves of 0.25, 16 and 400 blocks take 4, 16 and 40 ticks, and a turn from yaw 170 to
        // -170 at the same spot takes 6.
        assertArrayEquals(new int[] {4, 16, 40, 6}, onClient(() -> {
            var agent = new AgentEntity(ClaudeCraft.AGENT, game().client().field_1687);
            agent.method_5808(0.5, -59, 0.5, 170, 0);
            return new int[] {glide(agent, 0.75, 170), glide(agent, 16.75, 170), glide(agent, 416.75, 170), glide(agent, 416.75, -170)};
        }));
    }

    /** Ticks until exactly on the new pose, turning the short way. */
    private static int glide(AgentEntity agent, double x, float yaw) {
        agent.method_5759(x, -59, 0.5, yaw, 0, 3, true);
        int ticks = 0;
        // Yaw is compared modulo 360, so reaching 190 counts as reaching the target -170.
        while (agent.method_23317() != x || (agent.method_36454() - yaw) % 360 != 0) {
            agent.method_5773();
            // Each tick, yaw must stay above 160 in magnitude, so the turn from 170 to -170 passes
            // through 180 (20 degrees) instead of through 0 (340 degrees); no glide may take more
            // than 40 ticks.
            assertTrue(++ticks <= 40 && Math.abs(agent.method_36454()) > 160);
        }
        return ticks;
    }
}
