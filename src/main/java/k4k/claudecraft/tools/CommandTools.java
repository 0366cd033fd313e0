/*
 * Registers three tools that run, complete and explain Minecraft commands. Each resolves who runs
 * the command from the 'as' and 'agent' arguments. Every handler first calls
 * GameAccess.prepareSource on the calling thread, which waits for a still-loading agent. It then
 * builds the command source with GameAccess.source inside a server task and passes it to
 * CommandRunner. That order matters: building an agent source throws unless the agent is loaded.
 * The wait itself submits server tasks and sleeps between them, so it has to stay off the server
 * thread.
 */
package k4k.claudecraft.tools;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import k4k.claudecraft.ClaudeCraftConfig;
import k4k.claudecraft.agent.AgentService;
import k4k.claudecraft.command.CommandRunner;
import k4k.claudecraft.mcp.McpHttpServer;
import k4k.claudecraft.mcp.McpTool;
import k4k.claudecraft.mcp.Schema;
import k4k.claudecraft.mcp.ToolCall;
import k4k.claudecraft.mcp.ToolResult;

import net.minecraft.class_2168;
import net.minecraft.server.MinecraftServer;

/** Tools that run Minecraft commands through an agent's command source. */
public final class CommandTools {
	/**
	 * Shared by execute_command and complete_command so both describe the 'as' argument
	 * identically.
	 */
	private static final String AS_DESCRIPTION = "Who executes the command: 'agent' (default when an agent is selected; "
			+ "@s is the agent, ~ ~ ~ is its position) or 'player' (the host player).";
	private static final String AGENT_DESCRIPTION = "Agent to use instead of the session's attached agent.";

	private CommandTools() {}

	public static void register(McpHttpServer server) {
		server.register(new McpTool("execute_command",
				"Executes a Minecraft command and returns its feedback. Runs relative to the selected agent by "
						+ "default, so the host player can move freely. Uses the agent's permission level (see "
						+ "agent_request_permission); 'as player' is capped by it too. Move the agent with "
						+ "commands, e.g. 'tp @s ~ ~ ~5' or 'tp @s ~ ~ ~ facing 0 64 0'.",
				Schema.object()
						.string("command", "Command to run, with or without the leading slash.", true)
						.enumeration("as", AS_DESCRIPTION, false, "agent", "player")
						.string("agent", AGENT_DESCRIPTION, false)
						.build(),
				CommandTools::execute)
				.needingRunningGame());

		server.register(new McpTool("complete_command",
				"Returns Tab-completion suggestions for a partial command, including modded commands and "
						+ "registry ids. Use it when unsure about syntax or argument values; end the input "
						+ "with a space to list the next argument's options.",
				Schema.object()
						.string("command", "Partial command, with or without the leading slash.", true)
						.integer("limit", "Maximum number of suggestions (default 50).", false)
						.enumeration("as", AS_DESCRIPTION, false, "agent", "player")
						.string("agent", AGENT_DESCRIPTION, false)
						.build(),
				CommandTools::complete)
				.needingRunningGame());

		server.register(new McpTool("command_usage",
				"Shows the syntax branches that can follow a command prefix, like /help but for any depth "
						+ "(e.g. 'execute', 'give @s', 'execute as @s'). Empty input lists all root commands. "
						+ "Only commands allowed at the agent's permission level are shown.",
				Schema.object()
						.string("command", "Command prefix, with or without the leading slash. Empty lists all commands.", false)
						.string("agent", AGENT_DESCRIPTION, false)
						.build(),
				CommandTools::usage)
				.needingRunningGame());
	}

	private static ToolResult execute(ToolCall call) throws Exception {
		String command = call.string("command");
		String as = call.optString("as", null);
		String agent = GameAccess.optionalAgentName(call);
		MinecraftServer server = GameAccess.server();
		GameAccess.prepareSource(server, as, agent);

		// Copied on the calling thread and passed into the server task, so the command is checked
		// against one fixed list.
		List<String> blocked = List.copyOf(ClaudeCraftConfig.get().blockedCommands);
		CommandRunner.Result result = GameAccess.onServer(server, () -> {
			AgentService.checkActive(server, agent);
			return CommandRunner.execute(GameAccess.source(server, as, agent), command, blocked);
		});

		StringBuilder text = new StringBuilder();
		// With both null, GameAccess.source falls back to the host player, so the reply says so;
		// an explicit as='player' gets no note.
		if (as == null && agent == null) {
			text.append("note: no agent is attached, so the command ran as the host player\n");
		}
		text.append("success: ").append(result.success())
				.append("\nresult: ").append(result.returnValue());
		if (result.error() != null) {
			text.append("\nerror: ").append(result.error());
		}
		if (!result.output().isEmpty()) {
			text.append("\noutput:");
			result.output().forEach(line -> text.append("\n  ").append(line));
		}
		// Read after the command, outside the server task, from the client's pause state.
		String warning = GameAccess.pauseWarning();
		if (warning != null) {
			text.append("\n").append(warning);
		}
		// Only a non-null error makes the result an error; success false with no error is still
		// returned as plain text.
		return result.error() != null ? ToolResult.error(text.toString()) : ToolResult.text(text.toString());
	}

	private static ToolResult complete(ToolCall call) throws Exception {
		String command = call.string("command");
		// Math.max keeps the limit at least 1; e.g. 0 or -5 shows one suggestion.
		int limit = Math.max(1, call.optInt("limit", 50));
		String as = call.optString("as", null);
		String agent = GameAccess.optionalAgentName(call);
		MinecraftServer server = GameAccess.server();
		GameAccess.prepareSource(server, as, agent);

		// The server task returns CommandRunner's future instead of its result, and
		// GameAccess.await then waits for it on this thread under the same tool timeout.
		CompletableFuture<List<CommandRunner.Completion>> future = GameAccess.onServer(server, () -> {
			class_2168 source = GameAccess.source(server, as, agent);
			return CommandRunner.complete(source, command);
		});
		List<CommandRunner.Completion> completions = GameAccess.await(future);
		if (completions.isEmpty()) {
			return ToolResult.text("No suggestions. Check the syntax with command_usage.");
		}

		StringBuilder text = new StringBuilder();
		text.append(completions.size()).append(" suggestion(s)");
		// The full count is always printed; e.g. 80 suggestions with limit 50 prints '80
		// suggestion(s), showing first 50' followed by 50 lines.
		if (completions.size() > limit) {
			text.append(", showing first ").append(limit);
		}
		text.append(":");
		for (CommandRunner.Completion completion : completions.subList(0, Math.min(limit, completions.size()))) {
			text.append("\n/").append(completion.applied());
			if (completion.tooltip() != null) {
				text.append("    -- ").append(completion.tooltip());
			}
		}
		return ToolResult.text(text.toString());
	}

	private static ToolResult usage(ToolCall call) throws Exception {
		String command = call.optString("command", "");
		String agent = GameAccess.optionalAgentName(call);
		MinecraftServer server = GameAccess.server();
		// With 'as' fixed to null, the source is the agent when one is named or attached, and the
		// host player otherwise.
		GameAccess.prepareSource(server, null, agent);
		List<String> lines = GameAccess.onServer(server, () ->
				CommandRunner.usage(GameAccess.source(server, null, agent), command));
		// An empty list means the prefix has no further syntax branches.
		return ToolResult.text(lines.isEmpty() ? "No further arguments." : String.join("\n", lines));
	}
}
