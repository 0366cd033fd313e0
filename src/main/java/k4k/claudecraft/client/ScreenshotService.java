package k4k.claudecraft.client;

import java.util.Locale;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import k4k.claudecraft.ClaudeCraft;
import k4k.claudecraft.ClaudeCraftException;
import k4k.claudecraft.agent.AgentEntity;
import k4k.claudecraft.mixin.client.CameraAccessor;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1011;
import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4076;
import net.minecraft.class_4597;
import net.minecraft.class_5321;
import net.minecraft.class_5498;
import net.minecraft.class_746;
import net.minecraft.class_898;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Takes screenshots on the host client. For an agent view the client moves its camera to the agent's
 * pose, renders frames from there, reads the framebuffer and then restores the player's camera.
 */
public final class ScreenshotService {

    /**
     * A queued screenshot. The warmup is a floor: capture also waits for at least
     * {@link #MIN_WARMUP_FRAMES} frames rendered after the request became active.
     */
    private record Request(
            @Nullable Pose pose,
            @Nullable Double fov,
            int warmupMillis,
            boolean withHud,
            CompletableFuture<class_1011> result
    ) {}

    /** Tint and peak alpha of the overlay drawn on the host window while its view is taken over. */
    private static final int INDICATOR_RGB = 0xEE8A3C;
    private static final float INDICATOR_MAX_ALPHA = 0.6F;

    /** The overlay eases in instead of popping. */
    private static final long INDICATOR_FADE_IN_MILLIS = 150L;

    /** Minimum number of frames rendered for an active request before it is captured. */
    private static final int MIN_WARMUP_FRAMES = 3;

    /**
     * request() only adds to this concurrent queue, so it can be called from any thread. All other
     * static state is changed only by begin and finish, which run from the frame hooks.
     */
    private static final Queue<Request> QUEUE = new ConcurrentLinkedQueue<>();

    /**
     * At most one request is active at a time. The saved fields hold the player's view state from
     * begin until finish puts it back.
     */
    @Nullable private static Request active;
    private static int framesRendered;
    private static long activeSince;
    private static long captureAfter;
    @Nullable private static class_1297 savedCamera;
    private static boolean savedHudHidden;
    private static class_5498 savedPerspective = class_5498.field_26664;
    private static float savedCameraY;
    private static float savedLastCameraY;

    /** Stand-in entity the camera is attached to while rendering from an agent's pose. */
    @Nullable private static AgentEntity stand;

    private ScreenshotService() {}

    public record Pose(UUID agentUuid, class_5321<class_1937> dimension, class_243 position, float yaw, float pitch) {}

    /**
     * @param pose    where to render from, or null to render from the player's own camera.
     * @param fov     field of view override, or null for the player's option.
     * @param withHud whether the player's HUD is part of the frame.
     */
    public static CompletableFuture<class_1011> request(@Nullable Pose pose, @Nullable Double fov, int warmupMillis, boolean withHud) {
        // A negative warmup is clamped to zero, so captureAfter is never earlier than activeSince.
        Request request = new Request(pose, fov, Math.max(0, warmupMillis), withHud, new CompletableFuture<>());
        QUEUE.add(request);
        return request.result();
    }

    /** Starts the next queued request once no capture is active. */
    public static void onFrameStart(class_310 client) {
        // Queued requests wait until the active one finishes.
        if (active != null) {
            // A disconnect mid-capture leaves no world to return the player to.
            if (client.field_1687 == null) {
                finish(client, null, new ClaudeCraftException("The world was closed during the screenshot."));
            }
            return;
        }

        Request next = QUEUE.poll();
        if (next == null) {
            return;
        }
        // begin throws only before it changes any client state, so a failed request needs nothing
        // restored and the next one is polled on a later frame.
        try {
            begin(client, next);
        } catch (RuntimeException e) {
            next.result().completeExceptionally(e);
        }
    }

    public static void onWorldRendered(class_310 client) {
        // Without the HUD, the frame is read right after the world is drawn and before the HUD is.
        // With the HUD, it is read at frame end. Only one of the two hooks captures a given
        // request.
        if (active != null && !active.withHud()) {
            capture(client);
        }
    }

    public static void onFrameEnd(class_310 client) {
        if (active != null && active.withHud()) {
            capture(client);
        }
    }

    private static void capture(class_310 client) {
        // Each call counts one frame, and both floors must pass. A warmup of 0 still waits for the
        // third frame. A warmup of 500 waits 500 ms however many frames go by.
        if (++framesRendered < MIN_WARMUP_FRAMES || class_156.method_658() < captureAfter) {
            return;
        }
        try {
            // Any failure while reading still goes through finish, so the player's view is
            // restored.
            class_1011 image = class_318.method_1663(client.method_1522());
            finish(client, image, null);
        } catch (RuntimeException e) {
            finish(client, null, e);
        }
    }

    // -------------------------------------------------------------------------------------------
    // Hooks
    // -------------------------------------------------------------------------------------------

    /** The FOV override of the active request, or null. */
    @Nullable
    public static Double getFovOverride() {
        // Null means the player's own option applies.
        return active == null ? null : active.fov();
    }

    /** True only while a request rendering from an agent's pose is active. */
    public static boolean isCapturingFromAgent() {
        return active != null && active.pose() != null;
    }

    /**
     * Draws an inward-fading frame around the host window while an agent capture or an
     * {@link AgentViewer} view is active.
     */
    public static void renderIndicator(class_332 context) {
        if (!isCapturingFromAgent() && !AgentViewer.isViewing()) {
            return;
        }
        // A viewer's start time takes priority, so the fade restarts with each view.
        long since = AgentViewer.isViewing() ? AgentViewer.getSince() : activeSince;
        int width = context.method_51421();
        int height = context.method_51443();
        // Scale with the window, with a floor for tiny windows.
        int thickness = Math.max(12, Math.min(width, height) / 7);
        // The fade goes from 0 to 1 over 150 ms, so it is 0.5 after 75 ms.
        float fade = Math.min(1F, (class_156.method_658() - since) / (float) INDICATOR_FADE_IN_MILLIS);
        for (int i = 0; i < thickness; i++) {
            // Quadratic falloff: loud at the edge, transparent toward the middle.
            float falloff = 1F - (i / (float) thickness);
            // At fade 1, the outer ring is 0.6 * 255 = 153. Halfway in, it is 0.6 * 0.25 * 255 =
            // 38.
            int alpha = Math.round(INDICATOR_MAX_ALPHA * falloff * falloff * fade * 255F);
            if (alpha == 0) {
                continue;
            }
            // The alpha goes in the top byte. INDICATOR_RGB leaves that byte empty, so OR does not
            // disturb it.
            int color = (alpha << 24) | INDICATOR_RGB;
            // One-pixel rings: the strongest colour sits on the outer pixel line and blends inward.
            context.method_25294(i, i, width - i, i + 1, color);             // top
            context.method_25294(i, height - i - 1, width - i, height - i, color); // bottom
            context.method_25294(i, i + 1, i + 1, height - i - 1, color);     // left
            context.method_25294(width - i - 1, i + 1, width - i, height - i - 1, color); // right
        }
    }

    /**
     * Renders the host player's model while the camera is on an agent or in an {@link AgentViewer} view.
     */
    public static void renderHostPlayer(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        class_4597 consumers = context.consumers();
        if ((!isCapturingFromAgent() && !AgentViewer.isViewing())
                || player == null
                || player.method_7325()
                || consumers == null) {
            return;
        }

        float tickProgress = context.tickDelta();
        // Positions are interpolated by tickProgress between the previous and current tick, then
        // made relative to the camera position.
        class_243 camera = context.camera().method_19326();
        class_898 dispatcher = client.method_1561();
        dispatcher.method_3954(
                player,
                class_3532.method_16436(tickProgress, player.field_6038, player.method_23317()) - camera.field_1352,
                class_3532.method_16436(tickProgress, player.field_5971, player.method_23318()) - camera.field_1351,
                class_3532.method_16436(tickProgress, player.field_5989, player.method_23321()) - camera.field_1350,
                class_3532.method_16439(tickProgress, player.field_5982, player.method_36454()),
                tickProgress,
                context.matrixStack(),
                consumers,
                dispatcher.method_23839(player, tickProgress));
    }

    /** True while {@code targetAgentId} is the agent whose pose is being rendered. */
    public static boolean isHidden(UUID targetAgentId) {
        // A request without a pose matches no agent.
        return active != null && active.pose() != null && active.pose().agentUuid().equals(targetAgentId);
    }

    // -------------------------------------------------------------------------------------------
    // Internals
    // -------------------------------------------------------------------------------------------

    private static void begin(class_310 client, Request request) {
        // Every check here throws before anything is saved or changed.
        if (client.field_1687 == null || client.field_1724 == null) {
            throw new ClaudeCraftException("No world is loaded on the client.");
        }
        // A minimized window is not drawn.
        if (GLFW.glfwGetWindowAttrib(client.method_22683().method_4490(), GLFW.GLFW_ICONIFIED) != GLFW.GLFW_FALSE) {
            throw new ClaudeCraftException(
                    "The game window is minimized, so nothing is rendered. Restore the window and try again.");
        }
        Pose pose = request.pose();
        if (pose != null) {
            if (!client.field_1687.method_27983().equals(pose.dimension())) {
                // The host client can only render its own dimension.
                throw new ClaudeCraftException("The agent is in " + pose.dimension().method_29177()
                        + " but the host player is in " + client.field_1687.method_27983().method_29177()
                        + "; the host can only render its own dimension.");
            }
            int viewChunkX = class_4076.method_32204(pose.position().field_1352);
            int viewChunkZ = class_4076.method_32204(pose.position().field_1350);
            if (!client.field_1687.method_2935().method_12123(viewChunkX, viewChunkZ)) {
                // The agent's chunk is not loaded on the host client.
                double distanceBlocks = Math.sqrt(client.field_1724.method_5707(pose.position()));
                throw new ClaudeCraftException(String.format(Locale.ROOT,
                        "The agent is %.0f blocks from the host player, outside the area the host client "
                                + "has loaded (render distance %d chunks). Move the agent closer to the host player.",
                        distanceBlocks, client.field_1690.method_38521()));
            }
        }

        // All of this is saved before any change, so finish can put it back.
        savedCamera = client.method_1560();
        savedHudHidden = client.field_1690.field_1842;
        savedPerspective = client.field_1690.method_31044();
        // Saved so the camera's eye height can be set to the stand's and restored afterwards.
        CameraAccessor cameraAccessor = (CameraAccessor) client.field_1773.method_19418();
        savedCameraY = cameraAccessor.getCameraY();
        savedLastCameraY = cameraAccessor.getLastCameraY();

        if (pose != null) {
            // The stand is reused across requests and recreated only when the world has changed
            // since it was made.
            if (stand == null || stand.method_37908() != client.field_1687) {
                stand = new AgentEntity(ClaudeCraft.AGENT, client.field_1687);
            }
            stand.method_5808(
                    pose.position().field_1352, pose.position().field_1351, pose.position().field_1350, pose.yaw(), pose.pitch());
            client.method_1504(stand);
            // The current and last eye height are both set, so the first frame does not
            // interpolate from the player's height.
            cameraAccessor.setCameraY(stand.method_5751());
            cameraAccessor.setLastCameraY(stand.method_5751());
        }
        // No HUD unless the request asks for it and the player has not hidden it.
        client.field_1690.field_1842 = !request.withHud() || savedHudHidden;
        client.field_1690.method_31043(class_5498.field_26664);

        active = request;
        framesRendered = 0;
        activeSince = class_156.method_658();
        // captureAfter is activeSince plus the warmup, for example 1000 + 500 = 1500.
        captureAfter = class_156.method_658() + request.warmupMillis();
    }

    private static void finish(class_310 client, @Nullable class_1011 image, @Nullable Throwable error) {
        Request request = active;
        // active is cleared first, so the hooks stop capturing and a second call returns early.
        active = null;
        if (request == null) {
            return;
        }
        // Only a request with a pose moved the camera and its eye height, so only then are they
        // restored.
        if (request.pose() != null) {
            // If the saved camera entity was removed in the meantime, the player is used instead.
            class_1297 restoredCamera = savedCamera != null && !savedCamera.method_31481()
                    ? savedCamera
                    : client.field_1724;
            client.method_1504(restoredCamera);
            CameraAccessor camera = (CameraAccessor) client.field_1773.method_19418();
            camera.setCameraY(savedCameraY);
            camera.setLastCameraY(savedLastCameraY);
        }
        savedCamera = null;
        // The HUD flag and perspective are changed by every request, so they are always restored.
        client.field_1690.field_1842 = savedHudHidden;
        client.field_1690.method_31043(savedPerspective);

        // The future is completed only after the client state is restored.
        if (image != null) {
            request.result().complete(image);
        } else {
            request.result().completeExceptionally(error);
        }
    }
}
