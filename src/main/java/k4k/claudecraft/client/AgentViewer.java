package k4k.claudecraft.client;

import k4k.claudecraft.agent.AgentEntity;
import k4k.claudecraft.mixin.client.CameraAccessor;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_5498;

import org.jetbrains.annotations.Nullable;

/**
 * Lets a player see the world from an agent's eyes by making the {@link AgentEntity} the camera entity.
 * The HUD, perspective and camera eye height changed on entry are restored on stop.
 */
public final class AgentViewer {
    private static final int HINT_COLOR = 0xFFFFA040;

    /**
     * Non-null exactly while viewing; isViewing, tick, stop and renderHint all key off it.
     */
    private static @Nullable AgentEntity agent;
    /** Measuring time (ms) at the moment we started viewing. */
    private static long since;
    /** The screen that was up on the last tick of the view. */
    private static @Nullable class_437 lastScreen;

    /** Settings clobbered on entry, restored on stop. */
    private static boolean savedHudHidden;
    private static class_5498 savedPerspective = class_5498.field_26664;
    /** Camera eye height state clobbered on entry, restored verbatim on stop. */
    private static float savedCameraY;
    private static float savedLastCameraY;

    private AgentViewer() {
    }

    public static boolean isViewing() {
        return agent != null;
    }

    /** Measuring time (ms) of the moment we started viewing. */
    public static long getSince() {
        return since;
    }

    /** Starts viewing the agent with the given entity id; the entity may not be loaded here. */
    public static void start(class_310 client, int agentEntityId) {
        // Without a world or a player there is nothing to view from and no one to tell, so the
        // call does nothing.
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }
        class_1297 entity = client.field_1687.method_8469(agentEntityId);
        // An id that resolves to nothing and an id that resolves to a non-agent get the same
        // message; the view state is left alone, so a view already under way continues.
        if (!(entity instanceof AgentEntity target)) {
            client.field_1724.method_7353(
                    class_2561.method_43471("claudecraft.view.not_visible").method_27692(class_124.field_1061),
                    false
            );
            return;
        }

        CameraAccessor camera = (CameraAccessor) client.field_1773.method_19418();

        // Save the state only on the first entry into viewing: switching agents mid-view should still
        // unwind to the original settings.
        if (agent == null) {
            savedHudHidden = client.field_1690.field_1842;
            savedPerspective = client.field_1690.method_31044();
            savedCameraY = camera.getCameraY();
            savedLastCameraY = camera.getLastCameraY();
            since = class_156.method_658();
        }
        agent = target;
        // The screen open at entry is recorded so that tick reacts only to a pause menu opened
        // after the view began.
        lastScreen = client.field_1755;

        // Put the camera at the agent's eyes right away instead of letting it glide there.
        client.method_1504(target);
        camera.setCameraY(target.method_5751());
        camera.setLastCameraY(target.method_5751());
        client.field_1690.field_1842 = true;
        client.field_1690.method_31043(class_5498.field_26664);
        // Same as in tick: key presses held at entry do not carry over to the player.
        class_304.method_1437();
    }

    /**
     * Ends the view when the stop key is pressed, a pause menu opens over it, or the agent, the world or
     * the camera entity changes.
     */
    public static void tick(class_310 client) {
        if (agent == null) {
            return;
        }
        // While a screenshot is being captured from the agent, the view is left alone.
        if (!ScreenshotService.isCapturingFromAgent()) {
            // A pause menu that just opened over the view closes and ends the view instead.
            boolean escape = client.field_1755 instanceof class_433 && lastScreen == null
                    && client.method_1569();
            if (escape) {
                client.method_1507(null);
            }
            if (escape || client.field_1690.field_1832.method_1434() || client.field_1687 == null
                    || agent.method_31481() || agent.method_37908() != client.field_1687
                    || client.method_1560() != agent) {
                stop(client);
                class_304.method_1437();
                return;
            }
        }
        // Refreshed every tick so a screen that was already open is not taken for a newly opened
        // one on the next tick.
        lastScreen = client.field_1755;
        // Keep key presses from reaching the player while viewing.
        class_304.method_1437();
    }

    /**
     * Returns the camera to the player and restores the saved settings. The view state is cleared
     * immediately.
     */
    public static void stop(class_310 client) {
        AgentEntity viewed = agent;
        // Cleared before any check, so a repeated call returns at once and isViewing is already
        // false for the rest of this call.
        agent = null;
        lastScreen = null;
        if (viewed == null) {
            return;
        }
        // The camera goes back to the player only if it still shows the agent or nothing; if
        // another entity took it, that stays, but the HUD and perspective are restored either way.
        if (client.field_1724 != null && (client.method_1560() == viewed || client.method_1560() == null)) {
            client.method_1504(client.field_1724);
            // Restore the eye height saved on entry instead of gliding back.
            CameraAccessor camera = (CameraAccessor) client.field_1773.method_19418();
            camera.setCameraY(savedCameraY);
            camera.setLastCameraY(savedLastCameraY);
        }
        client.field_1690.field_1842 = savedHudHidden;
        client.field_1690.method_31043(savedPerspective);
    }

    /** The "viewing agent" hint line, drawn over the world while viewing. */
    public static void renderHint(class_332 context) {
        class_310 client = class_310.method_1551();
        // No hint while any screen is open.
        if (agent == null || client.field_1755 != null) {
            return;
        }
        class_2561 hint = class_2561.method_43469(
                "claudecraft.view.hint",
                agent.method_5477(),
                client.field_1690.field_1832.method_16007()
        );
        // Centered horizontally, 32 pixels above the bottom edge.
        context.method_27534(client.field_1772, hint, context.method_51421() / 2, context.method_51443() - 32, HINT_COLOR);
    }
}
