/*
 * Checks the client render hooks through the frame log and the screenshot tool. Agents are drawn
 * as observer blocks whose height changes from frame to frame. An agent screenshot moves the
 * camera to a separate AgentEntity at the agent's pose with the requested fov, then restores the
 * host's camera and perspective. Host screenshots contain the HUD only when asked.
 */
package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.HashSet;

import javax.imageio.ImageIO;

import k4k.claudecraft.agent.AgentEntity;

import net.minecraft.class_310;
import net.minecraft.class_5498;

import org.junit.jupiter.api.Test;

import stubs.render.FrameLog;

/** The agent renderer and the screenshot hooks in the game renderer. */
class RenderHooksTest {
    private final class_310 client = game().client();

    @Test
    void agentsAreDrawnAsBobbingObserverBlocks() {
        run("!tp 0.5 -60 0.5 0 0", "agent summon 0.5 -59 4.5 bobber");
        var seen = new HashSet<String>();
        // seen.add is true only for a new line; needing more than 2 distinct lines whose y starts
        // -58.7 shows the height changing between frames.
        assertTrue(waitUntil(() -> seen.add(FrameLog.lastFrame().stream().filter(l -> l.startsWith("block minecraft:observer[facing=south] at 0.50 -58.7"))
                .findFirst().orElse("")) && seen.size() > 2), "" + seen);
        run("agent remove bobber");
    }

    @Test
    void agentShotRendersFromItsPoseThenRestoresTheView() throws Exception {
        run("!tp 0.5 -60 0.5 0 0");
        var agent = summon("shooter", "0.5 -59 4.5");
        // Sets a perspective before the shot; it must be unchanged afterwards.
        onClient(() -> { client.field_1690.method_31043(class_5498.field_26665); return null; });
        var seen = new HashSet<String>();
        // Samples on the client until interrupted, recording whether the camera entity is another
        // AgentEntity at z 4.5, the fov, and whether the frame holds the EE8A3C marker, the host
        // player or the agent.
        Thread poll = new Thread(() -> {
            while (!Thread.interrupted()) {
                seen.add(onClient(() -> {
                    String frame = FrameLog.lastFrame().toString();
                    return (client.method_1560() instanceof AgentEntity stand && stand != agent && stand.method_23321() == 4.5 ? "stand" : "")
                            + " fov " + client.field_1773.method_3196(null, 0, true) + (frame.contains("EE8A3C") ? " indicator" : "")
                            + (frame.contains("entity minecraft:player") ? " host" : "") + (frame.contains("agent shooter") ? " agent" : "");
                }));
            }
        });
        poll.start();
        assertTrue(call("s5", "screenshot", "'agent':'shooter','fov':30,'warmup_ms':300").startsWith("agent 'shooter' at 0.5 -59.0 4.5"));
        poll.interrupt();
        poll.join();
        // During the shot the camera was the other entity, at fov 30, with the marker and the host
        // in view.
        assertTrue(seen.contains("stand fov 30.0 indicator host"), "" + seen);
        // The marker never appears in a frame that draws the agent itself.
        assertTrue(seen.stream().noneMatch(s -> s.contains("indicator") && s.contains("agent")));
        // After the shot the camera is the host player again, field_1842 is false and the
        // perspective is as set above.
        assertSame(client.field_1724, client.method_1560());
        assertFalse(client.field_1690.field_1842);
        assertEquals(class_5498.field_26665, client.field_1690.method_31044());
        onClient(() -> { client.field_1690.method_31043(class_5498.field_26664); return null; });
        run("agent remove shooter");
    }

    @Test
    void hostShotsHaveTheHudOnlyWhenAsked() throws Exception {
        // With the HUD the masked centre pixel is -1, all bits set; without it, it is not.
        assertEquals(-1, center(true));
        assertNotEquals(-1, center(false));
    }

    /** The middle pixel of the host's view, low bits set. */
    private static int center(boolean hud) throws Exception {
        // The PNG comes base64-encoded in the data field of the first content item.
        var image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(result("s5", "screenshot",
                "'from':'player','format':'png','width':0,'include_hud':" + hud).getAsJsonArray("content").get(0).getAsJsonObject().get("data").getAsString())));
        // ORing with 0xFF1F1F1F sets alpha and the low 5 bits of each channel, so the result is -1
        // only when every channel's top 3 bits are set, e.g. 0xE0 or more.
        return image.getRGB(image.getWidth() / 2, image.getHeight() / 2) | 0xFF1F1F1F;
    }
}
