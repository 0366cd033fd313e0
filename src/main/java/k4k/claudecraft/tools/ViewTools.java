/*
 * Registers two MCP tools that need a running game. screenshot captures an image from an agent's
 * pose or from the host player's view, and get_state reports agent, host player and world status
 * as text. Whenever an agent is involved, GameAccess.ensureAgentLoaded runs first, and the agent
 * and world data are then read inside one GameAccess.onServer task. screenshot awaits a capture
 * future from ScreenshotService, encodes the image with ImageEncoder and returns it as base64 with
 * a caption. get_state ends with a separate awaited read on the client for the pause and
 * open-screen state.
 */
package k4k.claudecraft.tools;

import java.util.Base64;
import java.util.Locale;

import k4k.claudecraft.ClaudeCraftConfig;
import k4k.claudecraft.ClaudeCraftException;
import k4k.claudecraft.agent.AgentEntity;
import k4k.claudecraft.agent.AgentService;
import k4k.claudecraft.client.ImageEncoder;
import k4k.claudecraft.client.ScreenshotService;
import k4k.claudecraft.mcp.McpHttpServer;
import k4k.claudecraft.mcp.McpTool;
import k4k.claudecraft.mcp.Schema;
import k4k.claudecraft.mcp.ToolCall;
import k4k.claudecraft.mcp.ToolResult;

import net.minecraft.class_1011;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Tools for seeing the world: a screenshot from the agent's or the host player's view, and a
 * summary of the current situation around the agent and the player.
 */
public final class ViewTools {
    /** How far to look for the block the agent is looking at. */
    private static final double LOOK_DISTANCE = 64.0;

    private ViewTools() {
    }

    public static void register(McpHttpServer server) {
        server.register(new McpTool("screenshot", """
                        Takes a screenshot of what the agent sees (or the host player's view with \
                        from='player'), without HUD. The agent must be in the host player's dimension \
                        and within their render distance. The host sees the agent's view for about a \
                        second while it is captured.""",
                Schema.object()
                        .enumeration("from", "Whose view: 'agent' (default) or 'player'.", false, "agent", "player")
                        .string("agent", "Agent to use instead of the session's attached agent.", false)
                        .integer("width", "Image width in pixels; height follows the window aspect ratio (default from config).", false)
                        .number("fov", "Vertical field of view in degrees (default: the player's FOV setting).", false)
                        .enumeration("format", "Image format (default 'jpeg', smaller).", false, "jpeg", "png")
                        .bool("include_hud", "Only with from='player': capture exactly what the host sees, with HUD, chat and open screens.", false)
                        .integer("warmup_ms", "How long to render from the agent before capturing (default from config, 1000); raise it if parts of the world are missing.", false)
                        .build(),
                ViewTools::screenshot).needingRunningGame());

        server.register(new McpTool("get_state", """
                        Describes the current situation: the agent's position, rotation and the block it \
                        looks at, the host player's position, time, weather and whether the game is \
                        paused.""",
                Schema.object()
                        .string("agent", "Agent to use instead of the session's attached agent.", false)
                        .build(),
                ViewTools::state).needingRunningGame());
    }

    /**
     * All argument checks run before any server or world access, so bad input fails early.
     * include_hud with the agent's view is rejected, and so is a given fov outside 10 to 170
     * degrees. An absent fov stays null and is passed on as null to ScreenshotService.request.
     */
    private static ToolResult screenshot(ToolCall call) throws Exception {
        ClaudeCraftConfig config = ClaudeCraftConfig.get();
        // Any value other than "player" selects the agent's view, and any format other than "png"
        // selects JPEG.
        boolean fromPlayer = "player".equals(call.optString("from", "agent"));
        int width = call.optInt("width", config.screenshotWidth);
        var fov = call.optDouble("fov");
        boolean png = "png".equals(call.optString("format", "jpeg"));
        boolean withHud = call.optBool("include_hud", false);
        if (withHud && !fromPlayer) {
            throw new ClaudeCraftException("include_hud only works with from='player'.");
        }
        // Only rendering from the agent needs a warmup; the player's view is captured as it is.
        int warmup = call.optInt("warmup_ms", fromPlayer ? 0 : config.screenshotWarmupMillis);
        if (fov != null && (fov < 10 || fov > 170)) {
            throw new ClaudeCraftException("fov must be between 10 and 170 degrees.");
        }

        // pose stays null for the player's view and is passed to ScreenshotService.request that
        // way. caption keeps its default text only in that branch.
        ScreenshotService.Pose pose = null;
        String caption = "host player's view";
        if (!fromPlayer) {
            String name = GameAccess.agentName(call);
            MinecraftServer server = GameAccess.server();
            // Loading is ensured before the server task. The active check, the agent lookup and
            // the pose read then all happen in the same server-thread task.
            GameAccess.ensureAgentLoaded(server, name);
            pose = GameAccess.onServer(server, () -> {
                AgentService.checkActive(server, name);
                AgentEntity agent = GameAccess.loadedAgent(server, name);
                return new ScreenshotService.Pose(agent.method_5667(),
                        agent.method_37908().method_27983(),
                        agent.method_19538(),
                        agent.method_36454(),
                        agent.method_36455());
            });
            // Locale.ROOT keeps "." as the decimal separator. The position is printed to one
            // decimal, and yaw and pitch are rounded to whole degrees, e.g. "agent 'builder' at
            // 10.5 64.0 -3.2 (yaw 90, pitch -15)".
            caption = String.format(Locale.ROOT, "agent '%s' at %.1f %.1f %.1f (yaw %.0f, pitch %.0f)",
                    name, pose.position().field_1352, pose.position().field_1351, pose.position().field_1350,
                    pose.yaw(), pose.pitch());
        } else {
            // Only checks that a world is running.
            GameAccess.server();
        }

        // GameAccess.await blocks this thread until ScreenshotService completes the capture. The
        // caption reports the encoded size, not the requested width, because per the schema the
        // height follows the window aspect ratio.
        class_1011 image = GameAccess.await(ScreenshotService.request(pose, fov, warmup, withHud));
        ImageEncoder.Encoded encoded = ImageEncoder.encode(image, width, png, config.jpegQuality);

        ToolResult result = ToolResult.image(Base64.getEncoder().encodeToString(encoded.data()), encoded.mimeType())
                .addText(caption + ", " + encoded.width() + "x" + encoded.height());
        // A pause warning, when GameAccess returns one, is added as a separate text part after the
        // caption.
        String warning = GameAccess.pauseWarning();
        if (warning != null) {
            result.addText(warning);
        }
        return result;
    }

    /**
     * Without an agent name the report says "none attached" and skips the loading step. All
     * server-side text is built in one onServer task, and the client is queried separately
     * afterwards.
     */
    private static ToolResult state(ToolCall call) throws Exception {
        String name = GameAccess.optionalAgentName(call);
        MinecraftServer server = GameAccess.server();
        if (name != null) {
            GameAccess.ensureAgentLoaded(server, name);
        }
        String text = GameAccess.onServer(server, () -> {
            StringBuilder out = new StringBuilder();
            if (name != null) {
                AgentEntity agent = GameAccess.loadedAgent(server, name);
                out.append("agent: ").append(name)
                        .append(" at ").append(AgentTools.describe(agent))
                        .append(", permission level ").append(AgentService.getPermissionLevel(server, name))
                        .append("\n  looking at: ").append(describeTarget(agent));
            } else {
                out.append("agent: none attached");
            }

            // The host player line is left out when hostPlayer returns null.
            class_3222 player = GameAccess.hostPlayer(server);
            if (player != null) {
                out.append(String.format(Locale.ROOT, "%nhost player: %s at %.1f %.1f %.1f in %s (yaw %.0f, pitch %.0f), %s",
                        player.method_5477().getString(),
                        player.method_23317(), player.method_23318(), player.method_23321(),
                        player.method_37908().method_27983().method_29177(),
                        player.method_36454(), player.method_36455(),
                        player.field_13974.method_14257().method_8381()));
            }

            class_3218 overworld = server.method_30002();
            // The value from method_8532 is split into a day count and a remainder of 24000 ticks;
            // for example, 50000 gives day 2, time 2000.
            long dayTime = overworld.method_8532() % 24000L;
            // method_8546 is tested before method_8419, so when both are true the report says
            // thunder.
            String weather = overworld.method_8546() ? "thunder"
                    : overworld.method_8419() ? "rain" : "clear";
            // Day, time and weather all come from the world returned by method_30002. The LAN note
            // is appended only when method_3860 is true; otherwise nothing follows the player
            // count.
            out.append("\nworld: day ").append(overworld.method_8532() / 24000L)
                    .append(", time ").append(dayTime)
                    .append(", weather ").append(weather)
                    .append(", players online ").append(server.method_3788())
                    .append(server.method_3860() ? ", open to LAN" : "");
            return out.toString();
        });

        // Pause state and open screen are read from the client.
        class_310 client = class_310.method_1551();
        // The open screen is read inside a task submitted to the client and awaited. It gives
        // "none" when field_1755 is null and otherwise the simple name of that object's class.
        String screen = GameAccess.await(client.method_5385(() ->
                client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName()));
        return ToolResult.text(text + "\ngame paused: " + client.method_1493() + ", open screen on host: " + screen);
    }

    /**
     * Casts one ray from method_33571 of the agent to a point LOOK_DISTANCE along the vector from
     * method_5720, passing the agent into the ray context. A hit of any kind other than field_1332
     * is reported as nothing within 64 blocks. Otherwise the text names the registry id of the
     * block at the hit position, its coordinates and the side from method_17780. The distance is
     * the square root of method_1025 between the hit point and the start.
     */
    private static String describeTarget(AgentEntity agent) {
        class_243 start = agent.method_33571();
        class_243 end = start.method_1019(agent.method_5720().method_1021(LOOK_DISTANCE));
        class_3965 hit = agent.method_37908().method_17742(new class_3959(
                start, end, class_3959.class_3960.field_17559, class_3959.class_242.field_1348, agent));
        if (hit.method_17783() != class_239.class_240.field_1332) {
            return "nothing within " + (int) LOOK_DISTANCE + " blocks";
        }
        class_2338 pos = hit.method_17777();
        var state = agent.method_37908().method_8320(pos);
        return String.format(Locale.ROOT, "%s at %d %d %d (%s face, %.1f blocks away)",
                class_7923.field_41175.method_10221(state.method_26204()), pos.method_10263(), pos.method_10264(),
                pos.method_10260(), hit.method_17780().method_15434(),
                Math.sqrt(hit.method_17784().method_1025(start)));
    }
}
