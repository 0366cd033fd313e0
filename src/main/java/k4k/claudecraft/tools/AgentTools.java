/*
 * Registers the five agent tools and implements each: spawning, attaching, listing, removing and
 * changing an agent's permission level. Each handler reads its arguments from the ToolCall on the
 * calling thread. World reads and changes run inside GameAccess.onServer so they happen on the
 * server thread. The session's attached agent is changed only after those server tasks return, so
 * a thrown error leaves the attachment as it was. The attached name stored in the session is the
 * default target that GameAccess.optionalAgentName gives other tools.
 */
package k4k.claudecraft.tools;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import k4k.claudecraft.ClaudeCraftConfig;
import k4k.claudecraft.ClaudeCraftException;
import k4k.claudecraft.agent.AgentEntity;
import k4k.claudecraft.agent.AgentIndex;
import k4k.claudecraft.agent.AgentService;
import k4k.claudecraft.agent.PermissionRequests;
import k4k.claudecraft.mcp.McpHttpServer;
import k4k.claudecraft.mcp.McpTool;
import k4k.claudecraft.mcp.Schema;
import k4k.claudecraft.mcp.ToolCall;
import k4k.claudecraft.mcp.ToolResult;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/** Tools for creating and managing agents in the world. */
public final class AgentTools {
	private AgentTools() {}

	public static void register(McpHttpServer server) {
		// needingRunningGame is set on agent_spawn, agent_attach and agent_remove but not on
		// agent_list or agent_request_permission; those two still call GameAccess.server(), which
		// throws when no world is hosted.
		server.register(new McpTool("agent_spawn",
				"Spawns a new agent and attaches this session to it. Without coordinates it appears at the host "
						+ "player's eyes, looking the same way. Several agents can work in one world; each session "
						+ "controls its own.",
				Schema.object()
						.string("name", "Unique agent name: 1-32 characters from A-Z, a-z, 0-9, '_' and '-'.", true)
						.number("x", "X coordinate (requires y and z).", false)
						.number("y", "Y coordinate of the agent's feet.", false)
						.number("z", "Z coordinate.", false)
						.number("yaw", "Horizontal rotation in degrees (0 = south, 90 = west, 180 = north, -90 = east).", false)
						.number("pitch", "Vertical rotation in degrees (-90 = up, 90 = down).", false)
						.string("dimension", "Dimension id, e.g. 'minecraft:the_nether' (default: the host player's).", false)
						.build(),
				AgentTools::spawn)
				.needingRunningGame());

		server.register(new McpTool("agent_attach",
				"Attaches this session to an existing agent, so tools act on it by default.",
				Schema.object()
						.string("name", "Agent name.", true)
						.build(),
				AgentTools::attach)
				.needingRunningGame());

		server.register(new McpTool("agent_list",
				"Lists the agents in the world with their positions, and which one this session is attached to.",
				Schema.object().build(),
				AgentTools::list));

		server.register(new McpTool("agent_remove",
				"Removes an agent from the world.",
				Schema.object()
						.string("name", "Agent name.", true)
						.build(),
				AgentTools::remove)
				.needingRunningGame());

		server.register(new McpTool("agent_request_permission",
				"Changes the agent's permission level. Lowering applies immediately; raising asks the host in "
						+ "game chat and waits for their answer. Levels: 0 = no cheat commands, 1 = bypass spawn "
						+ "protection, 2 = world editing (tp, give, fill, summon, gamerule...), 3 = player "
						+ "management (kick, ban, op), 4 = everything.",
				Schema.object()
						.integer("level", "Requested permission level, 0-4.", true)
						.string("reason", "Why the agent needs it; shown to the host. Required when raising.", false)
						.string("agent", "Agent to use instead of the session's attached agent.", false)
						.build(),
				AgentTools::requestPermission));
	}

	/**
	 * Two placements: explicit coordinates, in the named dimension or else the host's world or
	 * server.method_30002() when the host is absent; or the host player's eye position shifted by
	 * 0.25 on Y, which needs the host present.
	 */
	private static ToolResult spawn(ToolCall call) throws Exception {
		String name = call.string("name");
		Double x = call.optDouble("x");
		Double y = call.optDouble("y");
		Double z = call.optDouble("z");
		Double yaw = call.optDouble("yaw");
		Double pitch = call.optDouble("pitch");
		String dimension = call.optString("dimension", null);

		// Rejects partial coordinates and a dimension without coordinates before the server is
		// touched; e.g. x=1, y=2 with no z, or only dimension='minecraft:the_nether', both fail
		// here.
		if ((x != null && (y == null || z == null)) || (x == null && (y != null || z != null || dimension != null))) {
			throw new ClaudeCraftException("Pass all of x, y and z (and optionally dimension), or none of them.");
		}

		MinecraftServer server = GameAccess.server();
		AgentEntity agent = GameAccess.onServer(server, () -> {
			AgentService.checkActive(server, null);

			class_3222 player = GameAccess.hostPlayer(server);
			class_3218 world;
			class_243 pos;
			if (x != null) {
				world = dimension == null ? (player != null ? player.method_51469() : server.method_30002()) : world(server, dimension);
				pos = new class_243(x, y, z);
			} else {
				if (player == null) {
					throw new ClaudeCraftException("The host player is not in the world; pass coordinates.");
				}
				world = player.method_51469();
				pos = player.method_33571().method_1023(0, 0.25, 0);
			}

			// Rotation falls back to the host's, then to 0; e.g. coordinates with no yaw while the
			// host is absent give yaw 0.
			float agentYaw = yaw != null ? yaw.floatValue() : (player != null ? player.method_36454() : 0);
			float agentPitch = pitch != null ? pitch.floatValue() : (player != null ? player.method_36455() : 0);
			return AgentService.spawn(world, name, pos, agentYaw, agentPitch);
		});

		// Reached only when the spawn task returned, so a failed spawn never repoints the session.
		call.session().setAttachedAgent(name);
		return ToolResult.text("Spawned agent '" + name + "' at " + describe(agent) + " and attached this session to it.");
	}

	private static ToolResult attach(ToolCall call) throws Exception {
		String name = call.string("name");
		MinecraftServer server = GameAccess.server();
		// Waits outside any server task, because ensureAgentLoaded submits its own server task per
		// poll and sleeps between them. The position is read in a second task, and loadedAgent
		// throws if the agent unloaded in between.
		GameAccess.ensureAgentLoaded(server, name);
		String where = GameAccess.onServer(server, () -> describe(GameAccess.loadedAgent(server, name)));
		call.session().setAttachedAgent(name);
		return ToolResult.text("Attached to agent '" + name + "' at " + where + ".");
	}

	private static ToolResult list(ToolCall call) throws Exception {
		MinecraftServer server = GameAccess.server();
		// Agents and pending requests come from separate server tasks, so a request can be created
		// or answered between the two reads.
		List<AgentService.AgentInfo> agents = GameAccess.onServer(server, () -> AgentService.list(server));
		List<PermissionRequests.Request> pending = GameAccess.onServer(server, () -> PermissionRequests.pending(null));
		// Returns before the pause flag is read, so the pause note only appears when at least one
		// agent exists.
		if (agents.isEmpty()) {
			return ToolResult.text("No agents in this world. Create one with agent_spawn.");
		}
		boolean paused = GameAccess.onServer(server, () -> AgentIndex.get(server).isMcpPaused());
		String attached = call.session().getAttachedAgent();
		StringBuilder text = new StringBuilder();
		if (paused) {
			text.append("The host has paused Claude's control of this world: only looking around works until they resume it.\n");
		}
		for (AgentService.AgentInfo info : agents) {
			text.append(info.name())
					.append(" | ").append(info.entry().dimension().method_29177())
					.append(" | ");
			// Without a position, the chunk coordinates from the agent's stored entry are printed
			// and marked as not loaded.
			if (info.position() != null) {
				text.append(String.format(Locale.ROOT, "%.1f %.1f %.1f",
						info.position().field_1352, info.position().field_1351, info.position().field_1350));
			} else {
				text.append("chunk ").append(info.entry().chunk().field_9181)
						.append(" ").append(info.entry().chunk().field_9180)
						.append(" (not loaded)");
			}
			text.append(" | permission level ").append(info.permissionLevel());
			if (info.frozen()) {
				text.append(" | frozen by the host");
			}
			// Every pending request for this agent is appended, so an agent with two open requests
			// shows both levels.
			for (PermissionRequests.Request request : pending) {
				if (request.agentName().equals(info.name())) {
					text.append(" (level ").append(request.level()).append(" requested, waiting for the host)");
				}
			}
			if (info.name().equals(attached)) {
				text.append(" | attached to this session");
			}
			text.append("\n");
		}
		// stripTrailing drops the newline after the last agent.
		return ToolResult.text(text.toString().stripTrailing());
	}

	private static ToolResult remove(ToolCall call) throws Exception {
		String name = call.string("name");
		MinecraftServer server = GameAccess.server();
		GameAccess.onServer(server, () -> {
			AgentService.checkActive(server, name);
			AgentService.remove(server, name);
			return null;
		});
		// Detaches only when this session pointed at the removed agent.
		if (name.equals(call.session().getAttachedAgent())) {
			call.session().setAttachedAgent(null);
		}
		return ToolResult.text("Removed agent '" + name + "'.");
	}

	private static ToolResult requestPermission(ToolCall call) throws Exception {
		// The default of -1 sends a missing level into the range error below, just like 5 would.
		int level = call.optInt("level", -1);
		if (level < 0 || level > 4) {
			throw new ClaudeCraftException("level must be between 0 and 4.");
		}
		String reason = call.optString("reason", "");
		String name = GameAccess.agentName(call);

		MinecraftServer server = GameAccess.server();
		int current = GameAccess.onServer(server, () -> {
			AgentService.find(server, name);
			return AgentService.getPermissionLevel(server, name);
		});
		// Three outcomes: an equal level returns at once, a lower one is applied without asking,
		// and only a higher one needs a reason and the host's answer; e.g. current 2 and requested
		// 1 lowers immediately, while requested 3 goes to the host.
		if (level == current) {
			return ToolResult.text("Agent '" + name + "' already has permission level " + level + ".");
		}
		if (level < current) {
			GameAccess.onServer(server, () -> {
				AgentService.setPermissionLevel(server, name, level);
				return null;
			});
			return ToolResult.text("Lowered agent '" + name + "' to permission level " + level + ".");
		}
		if (reason.isBlank()) {
			throw new ClaudeCraftException("Explain to the host why the agent needs level " + level + " in 'reason'.");
		}

		// checkActive runs in the same server task that creates the request, so both see the same
		// state.
		PermissionRequests.Request request = GameAccess.onServer(server, () -> {
			AgentService.checkActive(server, name);
			return PermissionRequests.create(server, name, level, reason);
		});
		try {
			// Blocks this tool thread, not the server thread, for up to
			// permissionRequestTimeoutSeconds while the host decides.
			boolean approved = request.decision().get(
					ClaudeCraftConfig.get().permissionRequestTimeoutSeconds, TimeUnit.SECONDS);
			return approved
					? ToolResult.text("The host granted agent '" + name + "' permission level " + level + ".")
					: ToolResult.error("The host denied permission level " + level + " for agent '" + name + "'.");
		} catch (TimeoutException e) {
			return ToolResult.text("The host has not answered yet (request #" + request.id() + "). "
					+ "They can still approve it later; agent_list shows the agent's current level "
					+ "and pending requests.");
		}
	}

	/**
	 * An unparsable id (method_12829 returns null) and a parsed id with no matching world both end
	 * in the same unknown-dimension error.
	 */
	private static class_3218 world(MinecraftServer server, String dimension) {
		class_2960 id = class_2960.method_12829(dimension);
		class_3218 world = id == null ? null : server.method_3847(class_5321.method_29179(class_7924.field_41223, id));
		if (world == null) {
			throw new ClaudeCraftException("Unknown dimension '" + dimension
					+ "'. Use list_registry_entries with registry 'minecraft:dimension'.");
		}
		return world;
	}

	/**
	 * Package-private. Formats coordinates to one decimal and rotation to whole degrees under
	 * Locale.ROOT, so the separator is always a dot; e.g. 12.345 prints as 12.3.
	 */
	static String describe(AgentEntity agent) {
		return String.format(Locale.ROOT, "%.1f %.1f %.1f in %s (yaw %.0f, pitch %.0f)",
				agent.method_23317(), agent.method_23318(), agent.method_23321(),
				agent.method_37908().method_27983().method_29177(),
				agent.method_36454(), agent.method_36455());
	}
}
