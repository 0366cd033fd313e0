package k4k.claudecraft.tools;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;

import k4k.claudecraft.ClaudeCraftConfig;
import k4k.claudecraft.ClaudeCraftException;
import k4k.claudecraft.ServerHost;
import k4k.claudecraft.agent.AgentEntity;
import k4k.claudecraft.agent.AgentService;
import k4k.claudecraft.mcp.ToolCall;

import net.minecraft.class_1132;
import net.minecraft.class_2165;
import net.minecraft.class_2168;
import net.minecraft.class_241;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Access to the game from a tool call: resolving the agent a session targets, building command
 * sources, and running code on the server thread.
 */
final class GameAccess {
	private GameAccess() {}

	static class_1132 server() {
		class_1132 server = class_310.method_1551().method_1576();
		if (server == null || !server.method_3806()) {
			throw new ClaudeCraftException(
					"No world is hosted by this game client. Open a singleplayer world (or host it over LAN) first.");
		}
		return server;
	}

	/** Runs a task on the server thread, failing if it takes too long. */
	static <T> T onServer(MinecraftServer server, Supplier<T> task) throws TimeoutException, InterruptedException {
		return await(server.method_5385(task));
	}

	static <T> T await(Future<T> future) throws TimeoutException, InterruptedException {
		try {
			// A timeout throws TimeoutException without cancelling the future, so the task may
			// still run on the server later.
			return future.get(ClaudeCraftConfig.get().toolTimeoutSeconds, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// Unchecked causes, ClaudeCraftException among them, are rethrown unchanged so the
			// tool reports their message. Checked causes are wrapped.
			if (e.getCause() instanceof RuntimeException runtime) {
				throw runtime;
			}
			throw new RuntimeException(e.getCause());
		}
	}

	/** The agent a tool call targets, or an error if none is selected. */
	static String agentName(ToolCall call) {
		String name = optionalAgentName(call);
		if (name == null) {
			throw new ClaudeCraftException(
					"No agent selected. Pass 'agent', or call agent_attach / agent_spawn first "
							+ "(agent_list shows existing agents).");
		}
		return name;
	}

	/** The agent a tool call targets, or null for tools runnable without one. */
	static @Nullable String optionalAgentName(ToolCall call) {
		// An explicit 'agent' argument takes precedence over the session's attachment. When both
		// are absent the result is null.
		return call.optString("agent", call.session().getAttachedAgent());
	}

	/** How many times, and how long apart, to check whether an agent has loaded (~10 s in total). */
	private static final int AGENT_LOAD_ATTEMPTS = 100;

	private static final long AGENT_LOAD_DELAY_MS = 100L;

	/** Waits until the agent is loaded in the world, polling for about ten seconds. */
	static void ensureAgentLoaded(MinecraftServer server, String name)
			throws TimeoutException, InterruptedException {
		// 100 checks 100 ms apart: about 10 s, plus the time each server round trip takes.
		for (int i = 0; i < AGENT_LOAD_ATTEMPTS; i++) {
			boolean loaded = onServer(server, () -> AgentService.find(server, name) != null);
			if (loaded) {
				return;
			}
			// Sleeps on the calling thread, never inside a server task.
			Thread.sleep(AGENT_LOAD_DELAY_MS);
		}
		throw new AgentNotLoadedException(name);
	}

	/** An agent that is still not loaded into the world after waiting. */
	static final class AgentNotLoadedException extends ClaudeCraftException {
		AgentNotLoadedException(String name) {
			super("Agent '" + name + "' is still loading. Try again in a moment; if this persists, "
					+ "agent_remove can forget it.");
		}
	}

	/** The loaded agent, or a tool error if it is absent. */
	static AgentEntity loadedAgent(MinecraftServer server, String name) {
		AgentEntity agent = AgentService.find(server, name);
		if (agent == null) {
			throw new ClaudeCraftException("Agent '" + name + "' was unloaded. Try again.");
		}
		return agent;
	}

	/** The host player, or null if they are not in the world right now. */
	static @Nullable class_3222 hostPlayer(MinecraftServer server) {
		return ServerHost.getPlayer(server);
	}

	/** A command source running as the agent, at its permission level. */
	static class_2168 agentSource(AgentEntity agent) {
		// Falls back to "agent" when the entity has no name. That same name is used to look up the
		// permission level.
		String name = agent.getAgentName() == null ? "agent" : agent.getAgentName();
		MinecraftServer server = agent.method_5682();
		return new class_2168(class_2165.field_17395,
				agent.method_19538(),
				new class_241(agent.method_36455(), agent.method_36454()),
				(class_3218) agent.method_37908(),
				AgentService.getPermissionLevel(server, name),
				name,
				class_2561.method_43470(name),
				server,
				agent);
	}

	/** A command source running as the host player, capped at the agent's permission level. */
	static class_2168 playerSource(MinecraftServer server, @Nullable String agent) {
		class_3222 player = hostPlayer(server);
		if (player == null) {
			throw new ClaudeCraftException("The host player is not in the world.");
		}
		// The player's own level from method_3835 is lowered to the agent's level, or to the
		// default when no agent is named. It is never raised; for example, a player at 4 with an
		// agent at 2 runs at 2.
		int cap = agent == null ? AgentService.defaultPermissionLevel() : AgentService.getPermissionLevel(server, agent);
		return player.method_5671().method_9206(Math.min(server.method_3835(player.method_7334()), cap));
	}

	/** The command source a tool call should run as: 'agent' (default) or 'player'. */
	static class_2168 source(MinecraftServer server, @Nullable String as, @Nullable String agent) {
		// An explicit 'as' takes precedence; any value other than "agent" means the player.
		// Without 'as', the agent is used only when one is named.
		boolean useAgent = as == null ? agent != null : as.equals("agent");
		if (!useAgent) {
			return playerSource(server, agent);
		}
		if (agent == null) {
			throw new ClaudeCraftException(
					"No agent selected. Pass 'agent', call agent_attach / agent_spawn first, or use as='player'.");
		}
		return agentSource(loadedAgent(server, agent));
	}

	/** Makes sure the agent a source will run as is loaded in the world. */
	static void prepareSource(MinecraftServer server, @Nullable String as, @Nullable String agent)
			throws TimeoutException, InterruptedException {
		// Makes the same choice as source(), so the agent waited for here is the one source()
		// later uses. A missing agent is left for source() to report.
		boolean useAgent = as == null ? agent != null : as.equals("agent");
		if (useAgent && agent != null) {
			ensureAgentLoaded(server, agent);
		}
	}

	/** A warning when the host's game is paused by a screen, or null if it is running. */
	static @Nullable String pauseWarning() {
		if (class_310.method_1551().method_1493()) {
			return "Warning: the game is still paused because a pausing screen is open on the host "
					+ "(e.g. options), so world changes are not sent to the client until it is closed.";
		}
		return null;
	}
}
