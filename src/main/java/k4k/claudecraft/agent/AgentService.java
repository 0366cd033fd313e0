package k4k.claudecraft.agent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import k4k.claudecraft.ClaudeCraft;
import k4k.claudecraft.ClaudeCraftConfig;
import k4k.claudecraft.ClaudeCraftException;

import net.minecraft.class_1297;
import net.minecraft.class_1923;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3230;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Agent-entity lifecycle: spawning, lookup, removal and the name index. Every registered
 * agent keeps the chunks around it loaded through {@link #AGENT_TICKET}.
 */
public final class AgentService {
    /** Chunk ticket that keeps an agent's surroundings loaded. */
    public static final class_3230<class_1923> AGENT_TICKET
            = class_3230.method_20628("claudecraft_agent", Comparator.comparingLong(class_1923::method_8324), 100);

    /** Radius, in chunks, of the agent's ticket. */
    private static final int TICKET_RADIUS = 2;
    /** How often, in ticks, a live agent re-adds its ticket. */
    private static final int TICKET_REFRESH_INTERVAL = 20;
    /**
     * Whole-string match: 1 to 32 characters from A-Z, a-z, 0-9, '_' and '-'. "miner_2" passes,
     * while "my agent" (space) and "" fail.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("[A-Za-z0-9_-]{1,32}");
    private AgentService() {}

    /** A read-only snapshot for {@code agent_list}. */
    public record AgentInfo(String name, AgentIndex.Entry entry, @Nullable class_243 position,
                            int permissionLevel, boolean frozen) {}

    /**
     * Spawn a fresh agent under the given name, after checking the name, that it is free
     * and the configured agent limit.
     */
    public static AgentEntity spawn(class_3218 world, String name, class_243 pos, float yaw, float pitch) {
        MinecraftServer server = world.method_8503();
        AgentIndex index = AgentIndex.get(server);
        // Checks run in this order, so the message names the first rule broken. The name must not
        // be null, since Pattern.matcher rejects null.
        if (!isValidName(name)) {
            throw new ClaudeCraftException("Invalid agent name '" + name
                    + "': use 1-32 characters from A-Z, a-z, 0-9, '_' and '-'.");
        }
        if (index.get(name) != null) {
            throw new ClaudeCraftException("An agent named '" + name
                    + "' already exists. Use agent_attach to control it.");
        }
        int max = ClaudeCraftConfig.get().maxAgents;
        // Counts every indexed agent, loaded or not. With maxAgents 5, a sixth spawn is refused;
        // with 0, every spawn is refused.
        if (index.all().size() >= max) {
            throw new ClaudeCraftException("Agent limit reached (" + max
                    + "). Remove an agent or raise maxAgents in config/claudecraft.json.");
        }
        AgentEntity agent = ClaudeCraft.AGENT.method_5883(world);
        if (agent == null) throw new ClaudeCraftException("Failed to create the agent entity.");
        // The name and position are set before registering, so the index entry is keyed on this
        // name and records the spawn chunk.
        agent.setAgentName(name);
        agent.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, yaw, pitch);
        agent.method_5847(yaw);
        world.method_8649(agent);
        register(agent, world, index);
        return agent;
    }

    /**
     * Returns true if the name meets requirements to be an agent name, false otherwise.
     *
     * @param name name to check
     * @return is the name valid?
     */
    public static boolean isValidName(String name) {
        return NAME_PATTERN.matcher(name).matches();
    }

    /**
     * Locate the loaded agent entity for a name and keep its index entry current. Returns
     * null while the entity is not loaded; its chunk is forced so it can load.
     *
     * @throws ClaudeCraftException if the name is unknown or its dimension no longer exists
     */
    public static @Nullable AgentEntity find(MinecraftServer server, String name) {
        // An unknown name throws rather than returning null. Null is kept for "known but not
        // loaded", and callers must tell the two apart.
        AgentIndex.Entry entry = AgentIndex.get(server).get(name);
        if (entry == null) {
            throw new ClaudeCraftException("No agent named '" + name
                    + "' (it may have been removed by the host). Known agents: "
                    + describeNames(server) + ".");
        }
        class_3218 world = server.method_3847(entry.dimension());
        if (world == null) {
            throw new ClaudeCraftException("Agent '" + name + "' is in a dimension that no longer exists: " + entry.dimension().method_29177());
        }
        class_1297 entity = world.method_14190(entry.uuid());
        // Anything under this UUID that is not an AgentEntity passing this check counts as not
        // loaded. The caller gets null and can retry once the ticket has loaded the chunk.
        if (!(entity instanceof AgentEntity agent) || agent.method_31481()) {
            // Not loaded: force its chunk so the agent can load
            world.method_14178().method_17297(AGENT_TICKET, entry.chunk(), TICKET_RADIUS, entry.chunk());
            return null;
        }
        // A successful lookup also moves the index entry to the agent's current chunk and
        // dimension.
        onAgentMoved(agent, world);
        return agent;
    }

    /** The OP level the agent runs its commands at — the host's override, else the config default. */
    public static int getPermissionLevel(MinecraftServer server, String name) {
        Integer granted = AgentIndex.get(server).getPermissionLevel(name);
        // Only the config default is clamped below; a stored override is returned as stored.
        return granted != null ? granted : defaultPermissionLevel();
    }

    /** The command level new agents (and agents whose grant was forgotten) start at. */
    public static int defaultPermissionLevel() {
        // Clamps the config value to 0..4, e.g. 7 becomes 4 and -1 becomes 0.
        return Math.max(0, Math.min(4, ClaudeCraftConfig.get().defaultPermissionLevel));
    }

    /**
     * Store the host's decision; {@code null} clears the per-agent override so the agent
     * falls back to the current config default.
     */
    public static void setPermissionLevel(MinecraftServer server, String name, @Nullable Integer level) {
        AgentIndex index = AgentIndex.get(server);
        // This throw for an unknown name is what PermissionRequests.decide relies on to spot an
        // agent removed before the answer.
        if (index.get(name) == null) {
            throw new ClaudeCraftException("No agent named '" + name + "'.");
        }
        index.setPermissionLevel(name, level);
    }

    /**
     * Remove a named agent. If the entity is loaded it is discarded; otherwise the index
     * entry goes now and its UUID is flagged so the entity is discarded if it loads later.
     */
    public static void remove(MinecraftServer server, String name) {
        // find throws on an unknown name, so below this point the entry is non-null. It also
        // forces the chunk when the agent is not loaded.
        AgentEntity agent = find(server, name);
        if (agent != null) {
            agent.method_31472();
            // The loaded case returns without touching the index here.
            return;
        }
        AgentIndex index = AgentIndex.get(server);
        AgentIndex.Entry entry = index.get(name);
        // The UUID is read and flagged before the entry is dropped. onAgentTick consumes the flag,
        // so an entity that loads later discards itself.
        index.markRemoved(entry.uuid());
        index.remove(name);
    }

    /**
     * Guard for tools that change the world: the host's MCP pause switch and a per-agent
     * freeze.
     *
     * @throws ClaudeCraftException if control is paused, or {@code name} is frozen
     */
    public static void checkActive(MinecraftServer server, @Nullable String name) {
        AgentIndex index = AgentIndex.get(server);
        // Pause is checked first, so its message wins over a freeze. A null name checks only the
        // pause.
        if (index.isMcpPaused()) {
            throw new ClaudeCraftException("The host has paused Claude's control of this world, "
                    + "so tools that change it are blocked. Tell the user; they can resume it with /claudecraft mcp resume.");
        }
        if (name != null && index.isFrozen(name)) {
            throw new ClaudeCraftException("The host has frozen agent '" + name
                    + "', so it cannot act. Tell the user; they can unfreeze it with /claudecraft agent unfreeze " + name + ".");
        }
    }

    /**
     * A name no registry entry has claimed: the base name, then base-2, base-3, ...
     */
    public static String freeName(MinecraftServer server, String base) {
        // Only the index is consulted, so two calls with no registration in between return the
        // same name.
        return uniqueName(AgentIndex.get(server), base);
    }

    /** All named agents with a snapshot of where they are right now. */
    public static List<AgentInfo> list(MinecraftServer server) {
        List<AgentInfo> result = new ArrayList<>();
        AgentIndex index = AgentIndex.get(server);
        for (Map.Entry<String, AgentIndex.Entry> e : index.all().entrySet()) {
            class_3218 world = server.method_3847(e.getValue().dimension());
            // An unknown dimension or an unloaded entity gives a null position.
            class_1297 entity = world == null ? null : world.method_14190(e.getValue().uuid());
            result.add(new AgentInfo(e.getKey(), e.getValue(),
                    entity == null ? null : entity.method_19538(),
                    getPermissionLevel(server, e.getKey()), index.isFrozen(e.getKey())));
        }
        return result;
    }

    /** Agent names, for error messages and prompts. */
    public static String describeNames(MinecraftServer server) {
        Set<String> names = AgentIndex.get(server).all().keySet();
        return names.isEmpty() ? "none" : String.join(", ", names);
    }

    /** Re-forces the chunk of every indexed agent so agents load with the server. */
    public static void onServerStarted(MinecraftServer server) {
        // Only adds tickets. Entries whose dimension is missing are skipped and stay in the index.
        for (AgentIndex.Entry entry : AgentIndex.get(server).all().values()) {
            class_3218 world = server.method_3847(entry.dimension());
            if (world != null) {
                world.method_14178().method_17297(AGENT_TICKET, entry.chunk(), TICKET_RADIUS, entry.chunk());
            }
        }
    }

    /**
     * Per-tick maintenance for a live agent: retire it if removed, assign a name to
     * unnamed agents, keep the index's position in sync, and refresh the ticket.
     */
    static void onAgentTick(AgentEntity agent, class_3218 world) {
        AgentIndex index = AgentIndex.get(world.method_8503());
        // Checked before any naming or registering, so an agent removed while unloaded never
        // re-enters the index.
        if (index.consumeRemoved(agent.method_5667())) {
            agent.method_31472();
            return;
        }
        String name = agent.getAgentName();
        AgentIndex.Entry entry = name == null ? null : index.get(name);
        // A name that is set but has no entry is kept, and the moved check below registers it.
        if (name == null || (entry != null && !entry.uuid().equals(agent.method_5667()))) {
            // Unnamed agent, or a second entity claiming an already-registered name:
            // give it a free name of its own.
            String base = agent.method_16914() && name == null
                    ? agent.method_5797().getString() : (name == null ? "agent" : name);
            // A base that fails the pattern falls back to "agent", giving "agent", "agent-2", and
            // so on.
            agent.setAgentName(uniqueName(index, NAME_PATTERN.matcher(base).matches()? base : "agent"));
            // Clearing the entry forces the moved branch, which registers the agent under its new
            // name.
            entry = null;
        }
        class_1923 chunk = agent.method_31476();
        boolean moved = entry == null
                || !entry.chunk().equals(chunk) || !entry.dimension().equals(world.method_27983());
        if (moved) {
            // Registering also adds the ticket, so the periodic refresh is only needed when
            // nothing changed.
            register(agent, world, index);
        } else if (world.method_8510() % TICKET_REFRESH_INTERVAL == 0) {
            world.method_14178().method_17297(AGENT_TICKET, chunk, TICKET_RADIUS, chunk);
        }
    }

    /** Re-registers the agent when its chunk or dimension no longer matches the index. */
    static void onAgentMoved(AgentEntity agent, class_3218 world) {
        AgentIndex index = AgentIndex.get(world.method_8503());
        AgentIndex.Entry entry = index.get(agent.getAgentName());
        // Only the entity whose UUID owns the entry may update it, so a duplicate carrying the
        // same name cannot overwrite it.
        if (entry != null && entry.uuid().equals(agent.method_5667())
                && (!entry.chunk().equals(agent.method_31476()) || !entry.dimension().equals(world.method_27983()))) {
            register(agent, world, index);
        }
    }

    /** The named agent's entity is gone (removed or killed) — drop its registry entry. */
    static void onAgentDestroyed(AgentEntity agent, MinecraftServer server) {
        String name = agent.getAgentName();
        if (name == null) return;
        AgentIndex index = AgentIndex.get(server);
        AgentIndex.Entry entry = index.get(name);
        // The UUID check keeps a destroyed duplicate from dropping the real agent's entry.
        if (entry != null && entry.uuid().equals(agent.method_5667())) {
            index.remove(name);
        }
    }

    private static void register(AgentEntity agent, class_3218 world, AgentIndex index) {
        class_1923 chunk = agent.method_31476();
        // Replaces any earlier entry under this name.
        index.put(agent.getAgentName(), new AgentIndex.Entry(agent.method_5667(), world.method_27983(), chunk));
        world.method_14178().method_17297(AGENT_TICKET, chunk, TICKET_RADIUS, chunk);
    }

    private static String uniqueName(AgentIndex index, String base) {
        if (index.get(base) == null) return base;
        // Suffixes start at 2. With "miner" and "miner-2" taken, this returns "miner-3".
        for (int i = 2; ; i++) {
            String candidate = base + "-" + i;
            if (index.get(candidate) == null) return candidate;
        }
    }

}
