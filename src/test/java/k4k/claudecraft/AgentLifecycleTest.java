/*
 * Exercises agents across chunk loading and world reloads: renamed duplicates, chunk tickets for
 * far agents, commands that wait for stored agents, removal of agents that are not loaded, and
 * what a save and reopen restores. The AgentIndex maps each name to a UUID, a dimension and a
 * chunk, and bodies are found in the overworld by UUID. strand moves a body and rewrites its index
 * entry separately, so the two can disagree about where the agent is. Slow steps use waitLong,
 * which allows up to three times waitUntil's 5 s.
 */
package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import k4k.claudecraft.agent.AgentEntity;
import k4k.claudecraft.agent.AgentIndex;
import net.minecraft.class_1923;
import net.minecraft.class_1937;

import org.junit.jupiter.api.Test;

import stubs.render.FrameLog;

/** Agents on the server: unique names, chunk tickets, parked commands, removal while unloaded, save and reopen. */
class AgentLifecycleTest {

    static AgentIndex index() {
        return AgentIndex.get(game().server());
    }

    /**
     * Returns null when the index has no entry for the name; otherwise returns the UUID stored in
     * that entry.
     */
    static UUID uuid(String name) {
        return onServer(() -> index().get(name) == null ? null : index().get(name).uuid());
    }

    /**
     * True while the overworld can find an entity with this UUID, which these tests treat as the
     * body being loaded.
     */
    static boolean loaded(UUID uuid) {
        return onServer(() -> world().method_14190(uuid) != null);
    }

    /**
     * Runs up to three 5 s polls in a row, about 15 s in all, and stops at the first one that
     * succeeds.
     */
    static boolean waitLong(BooleanSupplier condition) throws Exception {
        return waitUntil(condition) || waitUntil(condition) || waitUntil(condition);
    }

    /** Moves the body unannounced to chunk 125 z, which is not loaded (so it is stored), and the entry to 125 entryZ. */
    static void strand(String name, int z, int entryZ) throws Exception {
        // The UUID is read before the move, because after the move the body may no longer be found
        // by name.
        UUID uuid = uuid(name);
        onServer(() -> {
            // x 2000 lies in chunk 125, and z * 16 + 6 puts the body inside chunk z on the z axis;
            // for example, z 4 gives block 70, which is in chunk 4.
            agent(name).method_5814(2000, -60, z * 16 + 6);
            // Writing the entry by hand means no message is printed, and because entryZ can differ
            // from z the index can record a chunk the body is not in.
            index().put(name, new AgentIndex.Entry(uuid, class_1937.field_25179, new class_1923(125, entryZ)));
            return null;
        });
        // Fails unless the body leaves the loaded world within 5 s.
        assertTrue(waitUntil(() -> !loaded(uuid)));
    }

    @Test
    void takenNamesAreRenamedAndTicketsKeepFarAgentsLoaded() throws Exception {
        run("agent summon 0 -60 0 lifeDup");
        // A second agent with a taken name is added straight to the world, without going through
        // summon's name check, so the game has to rename it when it arrives.
        UUID second = onServer(() -> {
            AgentEntity agent = ClaudeCraft.AGENT.method_5883(world());
            agent.setAgentName("lifeDup");
            world().method_8649(agent);
            return agent.method_5667();
        });
        // The newcomer gets the suffix -2, and the original lifeDup keeps its own UUID.
        assertTrue(waitUntil(() -> second.equals(uuid("lifeDup-2"))));
        assertNotEquals(second, uuid("lifeDup"));

        // lifeFar sits at x -2000, which is chunk -125, 0.
        run("agent summon -2000 -60 0 lifeFar");
        int start = game().server().method_3780();
        // The body must still be loaded more than 120 server ticks after the summon.
        assertTrue(waitLong(() -> game().server().method_3780() > start + 120));
        assertTrue(loaded(uuid("lifeFar")));
        run("agent remove lifeFar");
        // After lifeFar is removed, chunk -125, 0 has to unload, so removal also releases whatever
        // kept it loaded.
        assertTrue(waitLong(() -> !onServer(() -> world().method_8393(-125, 0))));
        run("agent remove lifeDup");
        run("agent remove lifeDup-2");
    }

    @Test
    void commandsWaitForUnloadedAgentsAndRemovalReachesThem() throws Exception {
        run("agent summon 0 -60 0 lifePark");
        UUID uuid = uuid("lifePark");
        // The body is stored in chunk 125, 4, and the index points at that same chunk.
        strand("lifePark", 4, 4);
        // The move waits until the body loads, so its reply arrives later in chat instead of in
        // the command's own output.
        run("agent move lifePark 3 -60 3");
        assertTrue(waitUntil(() -> game().client().stubs_chatLog().contains("[CHAT] Moved lifePark to 3.5 -60.0 3.5")));
        assertTrue(loaded(uuid));

        // The body is now in chunk 125, 12 while the index says 125, 8, so loading the recorded
        // chunk does not bring it back and the waiting move times out.
        strand("lifePark", 12, 8);
        run("agent move lifePark");
        assertTrue(waitLong(() -> game().client().stubs_chatLog().contains("[CHAT] Agent lifePark did not load in time; try again")));
        // Removal succeeds even though the body is not loaded.
        see("agent remove lifePark", "Removed agent lifePark");
        // lifeProbe at z 200 is in chunk 125, 12, so summoning it loads the chunk that holds
        // lifePark's stored body.
        run("agent summon 2000 -60 200 lifeProbe");
        assertTrue(waitUntil(() -> onServer(() -> world().method_8393(125, 12))));
        // Once that chunk loads, the index holds neither a pending removal for the UUID nor an
        // entry for the name.
        assertFalse(onServer(() -> index().consumeRemoved(uuid)));
        assertNull(uuid("lifePark"));
        run("agent remove lifeProbe");
    }

    @Test
    void saveAndReopenBringsItAllBackAndDeniesPendingRequests() throws Exception {
        run("!tp 0.5 -60 0.5 0 0");
        run("agent summon 2000 -60 0 lifeSave");
        run("agent summon 0 -60 3 lifeNear");
        // This permission request is never answered by the host, so it is still open when the
        // world reopens.
        CompletableFuture<String> answer = request("perm", "'level':3,'reason':'to build','agent':'lifeNear'");
        run("permission set lifeSave 4");
        run("agent freeze lifeNear");
        run("mcp pause");
        // The level 4 grant, the freeze, the MCP pause and a note are all set before the reopen so
        // that each can be checked after it.
        int note = NoteCommandsTest.addNote("lifeSave", "kept");

        see("!reopen", "Reopened the world");
        // The open request ends with a denial when the world reopens.
        assertTrue(answer.get().startsWith("ERROR The host denied"));
        assertTrue(call("perm", "agent_list", "").contains("lifeNear"));
        // lifeSave returns at its far position with level 4, and lifeNear returns at default level
        // 2, still frozen.
        see("agent list", " lifeSave — 2000.5 -60.0 0.5 (minecraft:overworld), level 4");
        see("agent list", " lifeNear — 0.5 -60.0 3.5 (minecraft:overworld), level 2 frozen");
        see("status", "MCP control: paused");
        see("notes list lifeSave", "#" + note + " for lifeSave by Player at 0 -61 0");
        see("permission list", "No pending permission requests");
        // The note is drawn in the rendered frame as text #id → lifeSave: kept once the world is
        // back.
        assertTrue(waitUntil(() -> FrameLog.lastFrame().contains("text #" + note + " → lifeSave: kept")));

        // Resumes control and clears the note and agents, so later tests sharing the game start
        // without a pause, notes or these agents.
        run("mcp resume");
        run("notes clear lifeSave");
        run("agent remove lifeSave");
        run("agent remove lifeNear");
    }
}
