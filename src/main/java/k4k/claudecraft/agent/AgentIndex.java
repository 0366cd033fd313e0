/*
 * Keeps per-agent records keyed by agent name in a single saved-data object, fetched or created
 * through get(server). Every mutator calls method_80, but remove, setFrozen and consumeRemoved do
 * so only when something actually changed. method_75 writes each name's Entry with its optional
 * permission level and frozen flag nested under it, and fromNbt reads that same layout back.
 * Removed UUIDs form a one-shot set: markRemoved adds a UUID, and consumeRemoved reports it and
 * deletes it.
 */
package k4k.claudecraft.agent;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2520;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Index of agents persisted in the overworld's saved data: each agent's
 * entity UUID, dimension and chunk, its permission level and freeze flag,
 * the UUIDs of removed agent entities, and the MCP pause flag.
 */
public final class AgentIndex extends class_18 {

    private static final String STATE_ID = "claudecraft_agents";

    public record Entry(UUID uuid, class_5321<class_1937> dimension, class_1923 chunk) {
    }

    /**
     * Insertion order is kept, so all() lists names in the order they were first put. Putting a
     * name that already exists keeps its original place.
     */
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    /**
     * Levels and frozen flags are saved only for names that have an Entry, because method_75 walks
     * entries. A level set for a name with no Entry is not written out.
     */
    private final Map<String, Integer> permissionLevels = new HashMap<>();
    private final Set<String> frozen = new HashSet<>();
    /**
     * Keyed by entity UUID rather than agent name, and kept apart from entries.
     */
    private final Set<UUID> removed = new HashSet<>();
    private boolean mcpPaused;

    public static AgentIndex get(MinecraftServer server) {
        // Goes through method_30002, so there is one index under STATE_ID whatever dimension the
        // agents are in. fromNbt and the constructor are passed in to build the index from stored
        // data or from nothing.
        return server.method_30002().method_17983().method_17924(
                AgentIndex::fromNbt, AgentIndex::new, STATE_ID);
    }

    @Nullable
    public Entry get(String name) {
        return entries.get(name);
    }

    public Map<String, Entry> all() {
        return Collections.unmodifiableMap(entries);
    }

    public void put(String name, Entry entry) {
        entries.put(name, entry);
        // Replaces any Entry for this name but leaves its permission level and frozen flag as they
        // were.
        this.method_80();
    }

    public void remove(String name) {
        // Both side maps are cleared in every case, but method_80 follows only if an Entry was
        // actually removed.
        permissionLevels.remove(name);
        frozen.remove(name);
        if (entries.remove(name) != null) {
            this.method_80();
        }
    }

    public boolean isFrozen(String name) {
        return frozen.contains(name);
    }

    public void setFrozen(String name, boolean value) {
        // add and remove return whether the set changed, so setting frozen to its current value
        // does not call method_80.
        if (value ? frozen.add(name) : frozen.remove(name)) {
            this.method_80();
        }
    }

    public boolean isMcpPaused() {
        return mcpPaused;
    }

    public void setMcpPaused(boolean value) {
        mcpPaused = value;
        this.method_80();
    }

    /** Records that an agent entity was removed, to be checked by {@link #consumeRemoved}. */
    public void markRemoved(UUID uuid) {
        removed.add(uuid);
        this.method_80();
    }

    /** True, once, if this UUID was marked removed. */
    public boolean consumeRemoved(UUID uuid) {
        // Removing the UUID is what makes this one-shot. A second call with the same UUID returns
        // false until markRemoved adds it again.
        boolean found = removed.remove(uuid);
        if (found) {
            this.method_80();
        }
        return found;
    }

    @Nullable
    public Integer getPermissionLevel(String name) {
        return permissionLevels.get(name);
    }

    public void setPermissionLevel(String name, @Nullable Integer level) {
        // A null level deletes the stored value, so getPermissionLevel returns null for this name
        // again.
        if (level == null) {
            permissionLevels.remove(name);
        } else {
            permissionLevels.put(name, level);
        }
        this.method_80();
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2487 agents = new class_2487();
        entries.forEach((name, entry) -> {
            class_2487 tag = new class_2487();
            // Each agent becomes a child tag named after it, holding uuid, the dimension
            // identifier as a string, and the chunk as one value that fromNbt turns back into a
            // class_1923.
            tag.method_25927("uuid", entry.uuid());
            tag.method_10582("dimension", entry.dimension().method_29177().toString());
            tag.method_10544("chunk", entry.chunk().method_8324());
            // Optional keys are written only when set. An agent with no level and not frozen is
            // saved with just uuid, dimension and chunk.
            Integer level = permissionLevels.get(name);
            if (level != null) {
                tag.method_10569("permissionLevel", level);
            }
            if (frozen.contains(name)) {
                tag.method_10556("frozen", true);
            }
            agents.method_10566(name, tag);
        });
        nbt.method_10566("agents", agents);
        class_2499 removedList = new class_2499();
        // Pending removals are saved, so they persist across reloads until consumeRemoved takes
        // them.
        removed.forEach(uuid -> removedList.add(class_2512.method_25929(uuid)));
        nbt.method_10566("removed", removedList);
        nbt.method_10556("mcpPaused", this.mcpPaused);
        return nbt;
    }

    private static AgentIndex fromNbt(class_2487 nbt) {
        AgentIndex index = new AgentIndex();
        class_2487 agents = nbt.method_10562("agents");
        for (String name : agents.method_10541()) {
            class_2487 tag = agents.method_10562(name);
            // If the dimension does not parse to a non-null identifier, or the uuid is absent, the
            // whole agent is skipped, including its level and frozen flag.
            class_2960 dimension = class_2960.method_12829(tag.method_10558("dimension"));
            if (dimension != null && tag.method_25928("uuid")) {
                index.entries.put(name, new Entry(
                        tag.method_25926("uuid"),
                        class_5321.method_29179(class_7924.field_41223, dimension),
                        new class_1923(tag.method_10537("chunk"))));
                // 3 = int tag
                if (tag.method_10573("permissionLevel", 3)) {
                    index.permissionLevels.put(name, tag.method_10550("permissionLevel"));
                }
                // Only true is ever written, so a missing key means not frozen.
                if (tag.method_10577("frozen")) {
                    index.frozen.add(name);
                }
            }
        }
        // 11 = int array tag, the form UUIDs are stored in
        for (class_2520 uuid : nbt.method_10554("removed", 11)) {
            index.removed.add(class_2512.method_25930(uuid));
        }
        // Data without the key loads as not paused, matching what method_75 writes for false.
        index.mcpPaused = nbt.method_10577("mcpPaused");
        return index;
    }
}
