/*
 * Registers the agent subcommands (list, info, summon, move, goto, remove, freeze, unfreeze, view)
 * as one literal tree, and implements each as a static handler that reads the command source and
 * the agent-name argument. Handlers that act on a live agent go through
 * ClaudeCraftCommand.withAgent. Remove and freeze only need the name to be known, so they go
 * through checkKnown. Data comes from AgentService.list, AgentIndex, PermissionRequests, NoteStore
 * and the active MCP sessions. Replies are styled chat text, and info adds clickable buttons that
 * rerun these same commands.
 */
package k4k.claudecraft.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Set;

import k4k.claudecraft.ClaudeCraftConfig;
import k4k.claudecraft.ClaudeCraftException;
import k4k.claudecraft.agent.AgentEntity;
import k4k.claudecraft.agent.AgentIndex;
import k4k.claudecraft.agent.AgentService;
import k4k.claudecraft.agent.AgentView;
import k4k.claudecraft.agent.PermissionRequests;
import k4k.claudecraft.mcp.McpSession;
import k4k.claudecraft.note.NoteStore;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2277;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Builders for the {@code /claudecraft agent} subtree.
 */
final class AgentCommands {

	/** Horizontal distance between a summoned or moved agent and the commanding source. */
	private static final double MOVE_DISTANCE = 1.5;

	/** How far behind the agent the {@code goto} teleport lands. */
	private static final double GOTO_DISTANCE = 1.5;

	/**
	 * Only static builders and handlers live here, so the class is never instantiated.
	 */
	private AgentCommands() {
	}

	/**
	 * An optional argument is expressed by giving both the shorter and the longer node an
	 * executes, passing null for what was omitted. So summon accepts nothing, a position, or a
	 * position plus a name, but not a name alone.
	 */
	static LiteralArgumentBuilder<class_2168> build() {
		return class_2170.method_9247("agent")
				.then(class_2170.method_9247("list")
						.executes(AgentCommands::list))
				.then(class_2170.method_9247("info")
						.then(ClaudeCraftCommand.agentArgument()
								.executes(AgentCommands::info)))
				.then(class_2170.method_9247("summon")
						.executes(ctx -> summon(ctx, null, null))
						.then(class_2170.method_9244("pos", class_2277.method_9737())
								.executes(ctx -> summon(ctx, class_2277.method_9736(ctx, "pos"), null))
								.then(class_2170.method_9244("name", StringArgumentType.word())
										.executes(ctx -> summon(ctx,
												class_2277.method_9736(ctx, "pos"),
												StringArgumentType.getString(ctx, "name"))))))
				.then(class_2170.method_9247("move")
						.then(ClaudeCraftCommand.agentArgument()
								.executes(ctx -> move(ctx, null))
								.then(class_2170.method_9244("pos", class_2277.method_9737())
										.executes(ctx -> move(ctx, class_2277.method_9736(ctx, "pos"))))))
				.then(class_2170.method_9247("goto")
						.then(ClaudeCraftCommand.agentArgument()
								.executes(AgentCommands::goTo)))
				.then(class_2170.method_9247("remove")
						.then(ClaudeCraftCommand.agentArgument()
								.executes(AgentCommands::remove)))
				.then(class_2170.method_9247("freeze")
						.then(ClaudeCraftCommand.agentArgument()
								.executes(ctx -> freeze(ctx, true))))
				.then(class_2170.method_9247("unfreeze")
						.then(ClaudeCraftCommand.agentArgument()
								.executes(ctx -> freeze(ctx, false))))
				.then(class_2170.method_9247("view")
						.then(ClaudeCraftCommand.agentArgument()
								.executes(AgentCommands::view)));
	}

	/**
	 * Prints one line per agent with its location and permission level, adding frozen and
	 * connected tags when they apply. Returns the agent count, so an empty list yields 0.
	 */
	private static int list(CommandContext<class_2168> context) {
		class_2168 source = context.getSource();
		List<AgentService.AgentInfo> agents = AgentService.list(source.method_9211());
		if (agents.isEmpty()) {
			ClaudeCraftCommand.reply(source, class_2561.method_43471("claudecraft.agent.list.empty").method_27692(class_124.field_1080));
			return 0;
		}
		ClaudeCraftCommand.reply(source,
				class_2561.method_43469("claudecraft.agent.list.header", agents.size()).method_27692(class_124.field_1054));
		for (AgentService.AgentInfo info : agents) {
			class_5250 line = class_2561.method_43470(" ")
					.method_10852(ClaudeCraftCommand.agentLink(info.name()))
					.method_10852(class_2561.method_43470(" — ").method_27692(class_124.field_1080))
					.method_10852(describeLocation(info))
					.method_10852(class_2561.method_43470(", ").method_27692(class_124.field_1080))
					.method_10852(class_2561.method_43469("claudecraft.agent.level", info.permissionLevel()));
			if (info.frozen()) {
				line.method_10852(class_2561.method_43470(" ")).method_10852(class_2561.method_43471("claudecraft.agent.tag.frozen").method_27692(class_124.field_1075));
			}
			// An agent counts as connected when at least one active MCP session exists for its
			// exact name.
			if (!ClaudeCraftCommand.activeSessions(info.name()).isEmpty()) {
				line.method_10852(class_2561.method_43470(" ")).method_10852(class_2561.method_43471("claudecraft.agent.tag.connected").method_27692(class_124.field_1060));
			}
			ClaudeCraftCommand.reply(source, line);
		}
		return agents.size();
	}

	/**
	 * Looks the agent up by exact name in AgentService.list. An agent whose position is null still
	 * gets a full report, because describeLocation falls back to its stored chunk.
	 */
	private static int info(CommandContext<class_2168> context) {
		class_2168 source = context.getSource();
		MinecraftServer server = source.method_9211();
		String name = StringArgumentType.getString(context, "agent");
		AgentService.AgentInfo info = AgentService.list(server).stream()
				.filter(it -> it.name().equals(name))
				.findFirst().orElse(null);
		if (info == null) {
			source.method_9213(class_2561.method_43469("claudecraft.agent.unknown", name));
			return 0;
		}

		ClaudeCraftCommand.reply(source, class_2561.method_43469("claudecraft.agent.info.header", ClaudeCraftCommand.agentLink(name))
				.method_27692(class_124.field_1054));
		ClaudeCraftCommand.reply(source, field("claudecraft.agent.info.position", describeLocation(info)));

		// The number is the effective level from AgentInfo. The tag reads default when the index
		// holds no explicit level for this name, and granted otherwise.
		class_5250 level = class_2561.method_43470(info.permissionLevel() + " ")
				.method_10852(class_2561.method_43471(AgentIndex.get(server).getPermissionLevel(name) == null
						? "claudecraft.permission.default"
						: "claudecraft.permission.granted").method_27692(class_124.field_1080));
		ClaudeCraftCommand.reply(source, field("claudecraft.agent.info.level", level));
		// Each pending request for this agent is listed with its requested level and reason,
		// followed by the buttons PermissionRequests.buttons builds for it.
		for (PermissionRequests.Request request : PermissionRequests.pending(name)) {
			ClaudeCraftCommand.reply(source, class_2561.method_43470("   ")
					.method_10852(class_2561.method_43469("claudecraft.agent.info.request", request.level(), request.reason())
							.method_27692(class_124.field_1065))
					.method_27693(" ")
					.method_10852(PermissionRequests.buttons(request)));
		}

		ClaudeCraftCommand.reply(source, field("claudecraft.agent.info.state",
				info.frozen()
						? class_2561.method_43471("claudecraft.agent.tag.frozen").method_27692(class_124.field_1075)
						: class_2561.method_43471("claudecraft.agent.state.active").method_27692(class_124.field_1060)));

		// Only the first session's last activity is shown, even when several sessions are open for
		// the name.
		List<McpSession> sessions = ClaudeCraftCommand.activeSessions(name);
		ClaudeCraftCommand.reply(source, field("claudecraft.agent.info.claude",
				sessions.isEmpty()
						? class_2561.method_43471("claudecraft.agent.claude.none").method_27692(class_124.field_1080)
						: class_2561.method_43469("claudecraft.agent.claude.connected",
								ClaudeCraftCommand.ago(sessions.get(0).getLastActivity())).method_27692(class_124.field_1060)));

		// Notes are counted by scanning every stored note and matching its agent name exactly, so
		// the cost grows with the total note count.
		long noteCount = NoteStore.get(server).all().stream()
				.filter(it -> it.agent().equals(name))
				.count();
		ClaudeCraftCommand.reply(source, field("claudecraft.agent.info.notes", class_2561.method_43470(String.valueOf(noteCount))));

		// The freeze slot shows the opposite of the current state, so clicking it toggles the
		// agent. Only the remove button passes true as the third argument.
		class_5250 buttons = class_2561.method_43470(" ")
				.method_10852(ClaudeCraftCommand.button("claudecraft.button.move", "/claudecraft agent move " + name, false, class_124.field_1075))
				.method_27693(" ")
				.method_10852(ClaudeCraftCommand.button("claudecraft.button.goto", "/claudecraft agent goto " + name, false, class_124.field_1075))
				.method_27693(" ")
				.method_10852(ClaudeCraftCommand.button("claudecraft.button.view", "/claudecraft agent view " + name, false, class_124.field_1075))
				.method_27693(" ")
				.method_10852(info.frozen()
						? ClaudeCraftCommand.button("claudecraft.button.unfreeze", "/claudecraft agent unfreeze " + name, false, class_124.field_1060)
						: ClaudeCraftCommand.button("claudecraft.button.freeze", "/claudecraft agent freeze " + name, false, class_124.field_1065))
				.method_27693(" ")
				.method_10852(ClaudeCraftCommand.button("claudecraft.button.remove", "/claudecraft agent remove " + name, true, class_124.field_1061));
		ClaudeCraftCommand.reply(source, buttons);
		return 1;
	}

	/**
	 * Refuses, returning 0, on the first failing check, in this order: name validity, uniqueness
	 * in the index, then the configured cap. Nothing is spawned until all three pass.
	 */
	private static int summon(CommandContext<class_2168> context, @Nullable class_243 pos, @Nullable String requestedName) {
		class_2168 source = context.getSource();
		MinecraftServer server = source.method_9211();
		// A generated name from freeName still goes through isValidName and the existence check
		// below.
		String name = requestedName != null ? requestedName : AgentService.freeName(server, "agent");
		if (!AgentService.isValidName(name)) {
			source.method_9213(class_2561.method_43469("claudecraft.agent.invalid_name", name));
			return 0;
		}
		AgentIndex index = AgentIndex.get(server);
		if (index.get(name) != null) {
			source.method_9213(class_2561.method_43469("claudecraft.agent.exists", name));
			return 0;
		}
		// The cap counts every indexed agent. With maxAgents 4 and four agents already indexed,
		// the fifth summon is refused.
		int max = ClaudeCraftConfig.get().maxAgents;
		if (index.all().size() >= max) {
			source.method_9213(class_2561.method_43469("claudecraft.agent.limit", max));
			return 0;
		}

		// The new agent takes the source's rotation even when an explicit position is given.
		class_241 rotation = source.method_9210();
		class_243 spawnPos = pos != null ? pos : inFront(source, MOVE_DISTANCE);
		AgentEntity agent;
		// A spawn failure arrives as ClaudeCraftException; its message becomes the error text and
		// the command returns 0.
		try {
			agent = AgentService.spawn(source.method_9225(), name, spawnPos, rotation.field_1342, rotation.field_1343);
		} catch (ClaudeCraftException e) {
			source.method_9213(class_2561.method_43470(e.getMessage()));
			return 0;
		}
		ClaudeCraftCommand.reply(source,
				class_2561.method_43469("claudecraft.agent.summoned", ClaudeCraftCommand.agentLink(name),
						ClaudeCraftCommand.formatPos(agent.method_19538())));
		return 1;
	}

	/**
	 * The default target and the source yaw are read before withAgent, so they describe the
	 * commander rather than the agent.
	 */
	private static int move(CommandContext<class_2168> context, @Nullable class_243 pos) {
		class_2168 source = context.getSource();
		String name = StringArgumentType.getString(context, "agent");
		class_3218 world = source.method_9225();
		class_243 inFront = inFront(source, MOVE_DISTANCE);
		float sourceYaw = source.method_9210().field_1342;
		return ClaudeCraftCommand.withAgent(source, name, agent -> {
			class_243 target = pos != null ? pos : inFront;
			float yaw;
			float pitch;
			// Without a position, the agent lands in front of the source, turned 180 degrees from
			// the source's yaw so it faces the commander, with level pitch. For example, source
			// yaw 30 gives 210, which wraps to -150. With an explicit position, the agent keeps
			// its own yaw and pitch.
			if (pos == null) {
				yaw = class_3532.method_15393(sourceYaw + 180.0F);
				pitch = 0.0F;
			} else {
				yaw = agent.method_36454();
				pitch = agent.method_36455();
			}
			// The destination world is the source's world, not the agent's current one.
			agent.method_48105(world, target.field_1352, target.field_1351, target.field_1350, Set.of(), yaw, pitch);
			ClaudeCraftCommand.reply(source,
					class_2561.method_43469("claudecraft.agent.moved", ClaudeCraftCommand.agentLink(name), ClaudeCraftCommand.formatPos(target)));
		});
	}

	/**
	 * The source must resolve to a player. That lookup can throw CommandSyntaxException, which
	 * this method passes on.
	 */
	private static int goTo(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_2168 source = context.getSource();
		class_3222 player = source.method_9207();
		String name = StringArgumentType.getString(context, "agent");
		return ClaudeCraftCommand.withAgent(source, name, agent -> {
			// Takes the agent's eye position and steps GOTO_DISTANCE against its horizontal
			// facing. With the value 1.5, that puts the point 1.5 blocks behind the agent at eye
			// height.
			class_243 eyes = agent.method_33571()
					.method_1020(class_243.method_1030(0.0F, agent.method_36454()).method_1021(GOTO_DISTANCE));
			// The player's eye height is subtracted so the player's eyes, not feet, land on that
			// point. The player also takes the agent's yaw and pitch, so they look the way the
			// agent looks.
			player.method_14251((class_3218) agent.method_37908(), eyes.field_1352, eyes.field_1351 - player.method_5751(), eyes.field_1350,
					agent.method_36454(), agent.method_36455());
			// Keep players who may fly airborne at the new position
			if (player.method_31549().field_7478 && !player.method_31549().field_7479) {
				player.method_31549().field_7479 = true;
				player.method_7355();
			}
			ClaudeCraftCommand.reply(source, class_2561.method_43469("claudecraft.agent.went", ClaudeCraftCommand.agentLink(name)));
		});
	}

	/**
	 * Removal only needs the name to be known, so it uses checkKnown instead of withAgent.
	 */
	private static int remove(CommandContext<class_2168> context) {
		class_2168 source = context.getSource();
		String name = StringArgumentType.getString(context, "agent");
		if (!ClaudeCraftCommand.checkKnown(source, name)) {
			return 0;
		}
		AgentService.remove(source.method_9211(), name);
		ClaudeCraftCommand.reply(source, class_2561.method_43469("claudecraft.agent.removed", name));
		return 1;
	}

	/**
	 * Shared by freeze and unfreeze, and the frozen flag is stored in AgentIndex by name. Setting
	 * the state the agent already has still replies and returns 1.
	 */
	private static int freeze(CommandContext<class_2168> context, boolean frozen) {
		class_2168 source = context.getSource();
		String name = StringArgumentType.getString(context, "agent");
		if (!ClaudeCraftCommand.checkKnown(source, name)) {
			return 0;
		}
		AgentIndex.get(source.method_9211()).setFrozen(name, frozen);
		ClaudeCraftCommand.reply(source, class_2561.method_43469(
				frozen ? "claudecraft.agent.frozen" : "claudecraft.agent.unfrozen",
				ClaudeCraftCommand.agentLink(name)));
		return 1;
	}

	/**
	 * Refuses when the agent's world differs from the player's, naming the agent's dimension id.
	 * Otherwise the view is handed to AgentView.send.
	 */
	private static int view(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_2168 source = context.getSource();
		class_3222 player = source.method_9207();
		String name = StringArgumentType.getString(context, "agent");
		return ClaudeCraftCommand.withAgent(source, name, agent -> {
			if (agent.method_37908() != player.method_37908()) {
				source.method_9213(class_2561.method_43469("claudecraft.view.other_dimension", name,
						agent.method_37908().method_27983().method_29177().toString()));
				return;
			}
			AgentView.send(player, agent);
		});
	}

	/** The point {@code distance} blocks in front of the source's eyes, slightly below eye height. */
	private static class_243 inFront(class_2168 source, double distance) {
		// Uses the executing entity's eye position when there is one, and the source position for
		// a source with no entity. It then steps distance along the source's horizontal yaw and
		// drops 0.25 blocks.
		class_1297 executor = source.method_9228();
		class_243 eyes = executor != null ? executor.method_33571() : source.method_9222();
		return eyes
				.method_1019(class_243.method_1030(0.0F, source.method_9210().field_1342).method_1021(distance))
				.method_1023(0.0, 0.25, 0.0);
	}

	/**
	 * A null position marks an agent that is not loaded. The text then falls back, in grey, to the
	 * chunk coordinates and dimension recorded in its index entry.
	 */
	private static class_2561 describeLocation(AgentService.AgentInfo info) {
		String dimension = info.entry().dimension().method_29177().toString();
		if (info.position() != null) {
			return class_2561.method_43470(ClaudeCraftCommand.formatPos(info.position()) + " ")
					.method_10852(class_2561.method_43470("(" + dimension + ")").method_27692(class_124.field_1080));
		}
		return class_2561.method_43469("claudecraft.agent.not_loaded_at",
				info.entry().chunk().field_9181, info.entry().chunk().field_9180, dimension)
				.method_27692(class_124.field_1080);
	}

	/**
	 * Builds one info row: a leading space, the grey translated label, a space, then the value
	 * unchanged.
	 */
	private static class_2561 field(String labelKey, class_2561 value) {
		return class_2561.method_43470(" ")
				.method_10852(class_2561.method_43471(labelKey).method_27692(class_124.field_1080))
				.method_27693(" ")
				.method_10852(value);
	}
}
