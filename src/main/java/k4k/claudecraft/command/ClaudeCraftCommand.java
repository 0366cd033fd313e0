/*
 * Registers the /claudecraft command tree, gated by ServerHost.isIssuedByHost, and implements its
 * permission, MCP pause and status handlers, along with package-level helpers for finding agents
 * and building chat replies. An action aimed at an agent that is known but not yet loaded is
 * parked by withAgent in the shared static WAITING list. tick then retries it each call until the
 * agent appears, the name becomes unknown, or its tick deadline passes. Status and helper output
 * read the running MCP server's sessions, keeping only those active within the last fifteen
 * minutes.
 */
package k4k.claudecraft.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import k4k.claudecraft.ClaudeCraftException;
import k4k.claudecraft.ServerHost;
import k4k.claudecraft.agent.AgentEntity;
import k4k.claudecraft.agent.AgentIndex;
import k4k.claudecraft.agent.AgentService;
import k4k.claudecraft.agent.PermissionRequests;
import k4k.claudecraft.mcp.McpHttpServer;
import k4k.claudecraft.mcp.McpSession;
import k4k.claudecraft.note.NoteStore;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_243;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class ClaudeCraftCommand {

    /** How long a client session counts as active after its last activity. */
    static final long ACTIVE_SESSION_MILLIS = 15 * 60 * 1000L;

    /** How many ticks a parked action waits for its agent to load. */
    private static final int LOAD_TIMEOUT_TICKS = 200;

    private ClaudeCraftCommand() {
    }

    /**
     * A parked action holds the source that hears about failures, the agent name looked up again
     * on each tick, the action to run once the agent is found, and the absolute server tick after
     * which it is abandoned.
     */
    private record Waiting(class_2168 source, String agent, Consumer<AgentEntity> action, int deadline) {
    }

    /**
     * A plain ArrayList with no locking: withAgent appends, while tick and clear remove. Insertion
     * order means tick tries older parked actions first.
     */
    private static final List<Waiting> WAITING = new ArrayList<>();

    /**
     * Request ids must be at least 1 and levels 0 to 4, so brigadier rejects other numbers before
     * decide or set runs. Reset reaches the same set handler with a null level.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("claudecraft")
            .requires(ServerHost::isIssuedByHost)
            .then(AgentCommands.build())
            .then(NoteCommands.build())
            .then(class_2170.method_9247("permission")
                .then(class_2170.method_9247("list")
                    .executes(ClaudeCraftCommand::listPermissions))
                .then(class_2170.method_9247("approve")
                    .then(class_2170.method_9244("request", IntegerArgumentType.integer(1))
                        .executes(context -> decide(context, true))))
                .then(class_2170.method_9247("deny")
                    .then(class_2170.method_9244("request", IntegerArgumentType.integer(1))
                        .executes(context -> decide(context, false))))
                .then(class_2170.method_9247("set")
                    .then(agentArgument()
                        .then(class_2170.method_9244("level", IntegerArgumentType.integer(0, 4))
                            .executes(context -> set(context, IntegerArgumentType.getInteger(context, "level"))))))
                .then(class_2170.method_9247("reset")
                    .then(agentArgument()
                        .executes(context -> set(context, null)))))
            .then(class_2170.method_9247("mcp")
                .then(class_2170.method_9247("pause")
                    .executes(context -> pauseMcp(context, true)))
                .then(class_2170.method_9247("resume")
                    .executes(context -> pauseMcp(context, false))))
            .then(class_2170.method_9247("status")
                .executes(ClaudeCraftCommand::status)));
    }

    /** Runs parked source-bound actions for agents that have finished loading. */
    public static void tick(MinecraftServer server) {
        // Returning early skips copying the list on the common tick with nothing parked.
        if (WAITING.isEmpty()) {
            return;
        }
        // Iterates over a snapshot because entries are removed inside the loop, and an action run
        // here could call withAgent and append to WAITING while the loop is still going.
        for (Waiting waiting : List.copyOf(WAITING)) {
            AgentEntity agent;
            try {
                // A thrown ClaudeCraftException drops the entry at once as an unknown agent. A
                // null result means known but not loaded, so the entry keeps waiting until its
                // deadline.
                agent = AgentService.find(server, waiting.agent());
            } catch (ClaudeCraftException e) {
                WAITING.remove(waiting);
                waiting.source().method_9213(
                    class_2561.method_43469("claudecraft.agent.unknown", waiting.agent()));
                continue;
            }
            if (agent != null) {
                WAITING.remove(waiting); // remove before the action runs
                // If the action throws, its entry is already gone, so it is not retried on the
                // next tick.
                waiting.action().accept(agent);
            } else if (server.method_3780() > waiting.deadline()) {
                WAITING.remove(waiting);
                waiting.source().method_9213(
                    class_2561.method_43469("claudecraft.agent.not_loaded", waiting.agent()));
            }
        }
    }

    /**
     * Drops every parked action without running it or telling its source.
     */
    public static void clear() {
        WAITING.clear();
    }

    /** Runs an action against the named agent, parking it while the chunks load. */
    static int withAgent(class_2168 source, String name, Consumer<AgentEntity> action) {
        AgentEntity agent;
        try {
            // Same lookup as in tick: an exception means the name is unknown, while null means the
            // agent is known but not loaded.
            agent = AgentService.find(source.method_9211(), name);
        } catch (ClaudeCraftException e) {
            source.method_9213(class_2561.method_43469("claudecraft.agent.unknown", name));
            return 0;
        }
        if (agent != null) {
            action.accept(agent);
        } else {
            // The deadline is absolute: the current server tick plus 200.
            WAITING.add(new Waiting(source, name, action, source.method_9211().method_3780() + LOAD_TIMEOUT_TICKS));
        }
        // Returns 1 both when the action ran and when it was parked, so success here does not mean
        // the action has happened yet. Only an unknown name yields 0.
        return 1;
    }

    /** The agent-name argument with tab completion over the known names. */
    static RequiredArgumentBuilder<class_2168, String> agentArgument() {
        // StringArgumentType.word() accepts a single word, and suggestions offer every key in this
        // server's AgentIndex, loaded or not.
        return class_2170.method_9244("agent", StringArgumentType.word())
            .suggests((context, builder) -> class_2172.method_9265(
                AgentIndex.get(context.getSource().method_9211()).all().keySet(), builder));
    }

    /** Whether the name is a known agent; otherwise reports this back to the source. */
    static boolean checkKnown(class_2168 source, String name) {
        // Checks only the index entry, so an agent counts as known even when it is not loaded.
        if (AgentIndex.get(source.method_9211()).get(name) != null) {
            return true;
        }
        source.method_9213(class_2561.method_43469("claudecraft.agent.unknown", name));
        return false;
    }

    static void reply(class_2168 source, class_2561 text) {
        source.method_9226(() -> text, false);
    }

    /** A clickable agent name: runs /claudecraft agent info <name>. */
    static class_5250 agentLink(String name) {
        // The name is appended to the command text as is, so a click reissues the same name the
        // link shows.
        return class_2561.method_43470(name).method_27694(style -> style
            .method_10977(class_124.field_1065)
            .method_10958(new class_2558(class_2558.class_2559.field_11750, "/claudecraft agent info " + name))
            .method_10949(new class_2568(class_2568.class_5247.field_24342,
                class_2561.method_43471("claudecraft.agent.link.hover"))));
    }

    /** A single button, [key]: runs the command outright, or suggests it. */
    static class_5250 button(String key, String command, boolean suggest, class_124 color) {
        class_2558.class_2559 action = suggest
            ? class_2558.class_2559.field_11745
            : class_2558.class_2559.field_11750;
        // The hover shows the literal command, so the player can see what a click will run or fill
        // in.
        return class_2561.method_43471(key).method_27694(style -> style
            .method_10977(color)
            .method_10958(new class_2558(action, command))
            .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470(command))));
    }

    static String formatPos(class_243 pos) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the JVM locale. For example,
        // (12.34, 64, -3.06) prints as "12.3 64.0 -3.1".
        return String.format(Locale.ROOT, "%.1f %.1f %.1f", pos.field_1352, pos.field_1351, pos.field_1350);
    }

    static class_2561 ago(long since) {
        // Clamped at zero so a timestamp slightly in the future reads as 0 seconds. Integer
        // division truncates: 239 seconds shows as 3 minutes, and 7199 seconds as 1 hour.
        long seconds = Math.max(0, (System.currentTimeMillis() - since) / 1000);
        if (seconds < 60) {
            return class_2561.method_43469("claudecraft.time.seconds", seconds);
        }
        if (seconds < 3600) {
            return class_2561.method_43469("claudecraft.time.minutes", seconds / 60);
        }
        return class_2561.method_43469("claudecraft.time.hours", seconds / 3600);
    }

    /**
     * The live client sessions, newest first, optionally only those attached to one
     * agent.
     */
    static List<McpSession> activeSessions(@Nullable String agent) {
        // With no MCP server running there are no sessions at all.
        McpHttpServer mcp = McpHttpServer.running();
        if (mcp == null) {
            return List.of();
        }
        // A session counts while its last activity lies within 900,000 milliseconds of now, and
        // one exactly at the cutoff still counts.
        long cutoff = System.currentTimeMillis() - ACTIVE_SESSION_MILLIS;
        // A null agent keeps every recent session. A name keeps only sessions whose attached agent
        // equals it, which excludes unattached sessions.
        return mcp.getSessions().stream()
            .filter(session -> session.getLastActivity() >= cutoff)
            .filter(session -> agent == null || agent.equals(session.getAttachedAgent()))
            .sorted(Comparator.comparingLong(McpSession::getLastActivity).reversed())
            .toList();
    }

    private static int listPermissions(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        AgentIndex index = AgentIndex.get(server);
        reply(source, class_2561.method_43469("claudecraft.permission.list.levels",
            AgentService.defaultPermissionLevel()).method_27692(class_124.field_1054));
        // An empty index still goes on to the pending-request section below.
        if (index.all().isEmpty()) {
            reply(source, class_2561.method_43470(" ")
                .method_10852(class_2561.method_43471("claudecraft.agent.list.empty"))
                .method_27692(class_124.field_1080));
        }
        for (String name : index.all().keySet()) {
            // A null stored level means the agent has no grant of its own. The number printed is
            // the effective level from AgentService, so such an agent is labelled as default
            // alongside that effective number.
            class_2561 kind = class_2561.method_43471(
                index.getPermissionLevel(name) == null ? "claudecraft.permission.default" : "claudecraft.permission.granted")
                .method_27692(class_124.field_1080);
            reply(source, class_2561.method_43470(" ")
                .method_10852(agentLink(name))
                .method_27693(": " + AgentService.getPermissionLevel(server, name) + " ")
                .method_10852(kind));
        }
        List<PermissionRequests.Request> pending = PermissionRequests.pending(null);
        if (pending.isEmpty()) {
            reply(source, class_2561.method_43471("claudecraft.permission.list.no_requests")
                .method_27692(class_124.field_1080));
        } else {
            reply(source, class_2561.method_43471("claudecraft.permission.list.requests")
                .method_27692(class_124.field_1054));
            // Each row shows the request id, which approve and deny take, followed by the buttons
            // PermissionRequests builds for that request.
            for (PermissionRequests.Request request : pending) {
                reply(source, class_2561.method_43470(" #" + request.id() + " ")
                    .method_10852(class_2561.method_43469("claudecraft.permission.list.request",
                        agentLink(request.agentName()), request.level(), request.reason()))
                    .method_27693(" ")
                    .method_10852(PermissionRequests.buttons(request)));
            }
        }
        return 1;
    }

    private static int decide(CommandContext<class_2168> context, boolean approve) {
        int id = IntegerArgumentType.getInteger(context, "request");
        // Whatever text decide returns becomes the reply, and the command returns 1 whatever the
        // outcome.
        reply(context.getSource(), PermissionRequests.decide(context.getSource().method_9211(), id, approve));
        return 1;
    }

    private static int set(CommandContext<class_2168> context, @Nullable Integer level) {
        class_2168 source = context.getSource();
        String agent = StringArgumentType.getString(context, "agent");
        // An unknown name stops here before any level is stored.
        if (!checkKnown(source, agent)) {
            return 0;
        }
        // A null level clears the agent's own grant, as the reset branch of register intends.
        AgentService.setPermissionLevel(source.method_9211(), agent, level);
        // Reports the effective level: reset shows the inherited default, not "none"
        int effective = AgentService.getPermissionLevel(source.method_9211(), agent);
        reply(source, class_2561.method_43469("claudecraft.permission.set", agent, effective));
        return 1;
    }

    private static int pauseMcp(CommandContext<class_2168> context, boolean pause) {
        // The flag is stored on this server's AgentIndex, and the reply reports the requested
        // state even if it was already set.
        AgentIndex.get(context.getSource().method_9211()).setMcpPaused(pause);
        reply(context.getSource(), class_2561.method_43471(pause
                ? "claudecraft.mcp.paused" : "claudecraft.mcp.resumed")
            .method_27692(pause ? class_124.field_1065 : class_124.field_1060));
        return 1;
    }

    private static int status(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        AgentIndex index = AgentIndex.get(server);
        McpHttpServer mcp = McpHttpServer.running();
        class_2561 address = mcp == null
            ? class_2561.method_43471("claudecraft.status.server.off").method_27692(class_124.field_1061)
            : class_2561.method_43470("http://127.0.0.1:" + mcp.getPort() + "/mcp").method_27692(class_124.field_1068);
        reply(source, class_2561.method_43469("claudecraft.status.server", address)
            .method_27692(class_124.field_1054));
        reply(source, class_2561.method_43469("claudecraft.status.control", index.isMcpPaused()
                ? class_2561.method_43471("claudecraft.status.control.paused").method_27692(class_124.field_1065)
                : class_2561.method_43471("claudecraft.status.control.active").method_27692(class_124.field_1060))
            .method_27692(class_124.field_1054));
        // Each session row links to its attached agent's info.
        List<McpSession> sessions = activeSessions(null);
        // The count covers only sessions active within the last fifteen minutes, not every session
        // the MCP server holds.
        reply(source, class_2561.method_43469("claudecraft.status.sessions", sessions.size())
            .method_27692(class_124.field_1054));
        for (McpSession session : sessions) {
            String agent = session.getAttachedAgent();
            // A session with no attached agent gets a plain placeholder instead of a clickable
            // link.
            class_2561 who = agent == null
                ? class_2561.method_43471("claudecraft.status.session.no_agent").method_27692(class_124.field_1080)
                : agentLink(agent);
            reply(source, class_2561.method_43470(" ").method_10852(class_2561.method_43469(
                "claudecraft.status.session", who, ago(session.getLastActivity()))));
        }
        // Counts frozen agents by checking every indexed name, whether or not the agent is loaded.
        long frozen = index.all().keySet().stream().filter(index::isFrozen).count();
        reply(source, class_2561.method_43469("claudecraft.status.agents", index.all().size(), frozen)
            .method_27692(class_124.field_1054)
            .method_27693(" ")
            .method_10852(button("claudecraft.button.list", "/claudecraft agent list", false, class_124.field_1075)));
        // Both summary lines end with a button that runs the matching list command directly rather
        // than suggesting it.
        reply(source, class_2561.method_43469("claudecraft.status.notes", NoteStore.get(server).all().size())
            .method_27692(class_124.field_1054)
            .method_27693(" ")
            .method_10852(button("claudecraft.button.list", "/claudecraft notes list", false, class_124.field_1075)));
        return 1;
    }
}
