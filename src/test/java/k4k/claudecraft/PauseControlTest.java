package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import k4k.claudecraft.client.PauseControl;

import net.minecraft.class_310;
import net.minecraft.class_433;

import org.junit.jupiter.api.Test;

/** Lost focus pauses, except during a tool call and shortly after. */
class PauseControlTest {

    @Test
    void lostFocusPausesUnlessAToolCallHoldsTheGameOrJustReleasedIt() {
        class_310 client = game().client();
        run("!focus off");
        assertTrue(waitUntil(() -> client.field_1755 instanceof class_433 && client.method_1493()));
        String state = call("pause", "get_state", "");
        long released = System.currentTimeMillis();
        assertTrue(state.endsWith("paused: false, open screen on host: none\n"), state);
        // Once the call released its lease, the lost-focus pause waits out the grace period.
        assertTrue(waitUntil(() -> client.field_1755 instanceof class_433));
        assertTrue(System.currentTimeMillis() - released > 150);
        run("!focus on", "!press Back to Game");
    }

    @Test
    void anInterruptedWaitHandsItsLeaseBack() {
        class_310 client = game().client();
        run("!focus off");
        assertTrue(waitUntil(() -> client.field_1755 instanceof class_433 && client.method_1493()));
        Thread.currentThread().interrupt();
        assertThrows(InterruptedException.class, PauseControl::acquire);
        // The menu closes; the lease is back, so the lost-focus pause returns after the grace period.
        assertTrue(waitUntil(() -> client.field_1755 == null));
        assertTrue(waitUntil(() -> client.field_1755 instanceof class_433));
        run("!focus on", "!press Back to Game");
    }
}
