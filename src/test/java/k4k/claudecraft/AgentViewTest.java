/*
 * Checks that agent view makes an agent the client's camera entity, with a fixed eye height, a
 * forced perspective and a set option flag. Sneak, the pause menu or the agent's removal each
 * restore the host's own camera, and sneak also restores the eye height and perspective held
 * before the view. An agent the client has not loaded cannot be viewed.
 */
package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import k4k.claudecraft.mixin.client.CameraAccessor;

import net.minecraft.class_310;
import net.minecraft.class_5498;

import org.junit.jupiter.api.Test;

import stubs.render.FrameLog;

/** {@code agent view} puts the host's camera on an agent until it ends. */
class AgentViewTest {
    private final class_310 client = game().client();

    @Test
    void viewShowsTheAgentsEyesUntilSneakIsPressed() {
        var agent = summon("lookout", "0.5 -59 -4.5");
        var camera = (CameraAccessor) client.field_1773.method_19418();
        // Starts from a perspective other than the one view forces, so the restore can be told
        // apart, and waits until the camera's eye height settles at 1.62.
        onClient(() -> { client.field_1690.method_31043(class_5498.field_26665); return null; });
        assertTrue(waitUntil(() -> Math.abs(camera.getCameraY() - 1.62f) < 1e-3));
        run("agent view lookout");
        assertTrue(waitUntil(() -> FrameLog.lastFrame().contains("text Viewing lookout. Press Left Shift to return")));
        assertSame(agent, client.method_1560());
        // While viewing, the camera's eye height is 0.25.
        assertEquals(0.25f, camera.getCameraY());
        assertTrue(client.field_1690.field_1842);
        assertEquals(class_5498.field_26664, client.field_1690.method_31044());
        run("!key sneak");
        assertTrue(waitUntil(() -> client.method_1560() == client.field_1724));
        // Sneak restores the player as camera entity, the 1.62 eye height, the flag turned off and
        // the earlier perspective.
        assertEquals(1.62f, camera.getCameraY(), 1e-3);
        assertFalse(client.field_1690.field_1842);
        assertEquals(class_5498.field_26665, client.field_1690.method_31044());
        // Puts back the perspective that the client uses in the other tests.
        onClient(() -> { client.field_1690.method_31043(class_5498.field_26664); return null; });
        run("agent remove lookout");
    }

    @Test
    void viewEndsOnPauseMenuOrRemovalAndNeedsAnAgentOnTheClient() {
        var agent = summon("watcher", "2.5 -59 -4.5");
        run("agent view watcher");
        assertTrue(waitUntil(() -> client.method_1560() == agent));
        run("!pause");
        // The pause menu ends the view, and the client's screen field is null again afterwards.
        assertTrue(waitUntil(() -> client.method_1560() == client.field_1724 && client.field_1755 == null));
        run("agent view watcher");
        assertTrue(waitUntil(() -> client.method_1560() == agent));
        run("agent remove watcher");
        assertTrue(waitUntil(() -> client.method_1560() == client.field_1724));
        // An agent at x 300.5 is not loaded on the host's client, so view refuses it.
        assertTrue(run("agent summon 300.5 -59 0.5 faraway", "agent view faraway")
                .contains("That agent is not loaded on your client"));
        run("agent remove faraway");
    }
}
