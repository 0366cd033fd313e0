/*
 * Checks, through console input and the logged render frames, that sneak-using a bound quill with
 * a selection opens the note editor, that saving makes a note drawn as an outlined box with a
 * label, and that cancelled, blank or incomplete attempts make nothing. The helpers chain: hold
 * puts a new quill in hand, select binds it to an agent and clicks a target, and note then types,
 * saves and returns the new id. assertBox polls the frame log for an outline of a given colour
 * within 0.03 of the expected corners.
 */
package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.stream.IntStream;

import k4k.claudecraft.agent.AgentEntity;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

import stubs.render.FrameLog;

/** The note editor and the outlines of notes and of the held selection. */
class NoteEditorTest {

    @Test
    void editorOpensOnSneakUseAndItsNoteIsOutlinedWithItsLabel() {
        // The clicked block 4 -61 6 becomes the one-block box 4 -61 6 .. 5 -60 7 checked below.
        select(summon("scribe", "0.5 -59 -3.5"), "block 4 -61 6");
        assertTrue(run("!sneak on", "!use", "!screen").contains("Screen \"Note for scribe\" (NoteEditScreen)"));
        assertTrue(waitUntil(() -> FrameLog.lastFrame().contains("text 4 -61 6")));
        // (?s) lets .* cross lines, so the id is found anywhere in the combined output.
        String id = run("!type look here", "!press Save", "!sneak off").replaceAll("(?s).*Note #(\\d+) left for scribe.*", "$1");
        assertTrue(waitUntil(() -> FrameLog.lastFrame().contains("text #" + id + " \u2192 scribe: look here")));
        // Waits for the outline of the note's single block.
        assertBox("FFFF8C1A", 4, -61, 6, 5, -60, 7);
        run("notes clear scribe", "agent remove scribe");
    }

    @Test
    void cancelBlankTextOrAMissingAgentOrSelectionSendNothing() {
        var agent = summon("clerk", "2.5 -59 -3.5");
        hold();
        // An unbound quill is refused before any selection check.
        assertTrue(run("!sneak on", "!use", "!sneak off").contains("Bind the quill first"));
        // Bound to the agent but with nothing selected, the editor does not open.
        String out = run("!use entity " + agent.method_5628(), "!sneak on", "!use", "!screen", "!sneak off");
        assertTrue(out.contains("Select an area or an entity first\nNo screen"));
        select(agent, "block 4 -61 4");
        // Cancel closes the first editor; the second use opens another, where Save with empty text
        // closes it with no action-bar message.
        out = run("!sneak on", "!use", "!press Cancel", "!use", "!type", "!press Save", "!screen", "!sneak off");
        assertFalse(out.contains("[ACTION BAR]"), out);
        assertTrue(out.contains("Pressed \"Save\"\nNo screen"), out);
        run("agent remove clerk");
    }

    @Test
    void entityOrFarNotesSelectionAndDisconnect() {
        var agent = summon("tracker", "2.5 -59 -5.5");
        run("!tp 0.5 -60 0.5 0 0");
        // The pig's id is used both in the click and, parsed as a number, in the lookup below.
        String pig = pig(6.5, -60, 3.5);
        String id = note(agent, "entity " + pig, "pig");
        // A note 60 blocks along x: its outline is drawn but its label is not, as the next checks
        // show.
        note(agent, "block 60 -61 0", "far away");
        // The entity note's box follows the pig's bounds, 1.1 wide and 1.1 high.
        assertBox("FFFF8C1A", 5.95, -60.1, 2.95, 7.05, -59, 4.05);
        assertBox("FFFF8C1A", 60, -61, 0, 61, -60, 1);
        assertTrue(FrameLog.lastFrame().contains("text #" + id + " \u2192 tracker: pig"));
        assertFalse(FrameLog.lastFrame().toString().contains("far away"));
        onServer(() -> {
            world().method_8469(Integer.parseInt(pig)).method_31472();
            return null;
        });
        // Once the pig is gone the box shrinks to a half-block cube, 6.25 .. 6.75 on x, around its
        // last position.
        assertBox("FFFF8C1A", 6.25, -60.25, 3.25, 6.75, -59.75, 3.75);
        // Using the quill on a block makes a selection, drawn in the other colour.
        run("!use block 4 -61 20");
        assertBox("FF33E6FF", 4, -61, 20, 5, -60, 21);
        onClient(() -> {
            // Fires the client disconnect event with a null handler; afterwards no outline in the
            // note colour is left in the frame.
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, game().client());
            return null;
        });
        assertTrue(waitUntil(() -> !FrameLog.lastFrame().toString().contains("FFFF8C1A")));
        run("notes clear tracker", "agent remove tracker");
    }

    /** Writes a note on what {@code click} selects; returns its id. */
    private static String note(AgentEntity agent, String click, String text) {
        select(agent, click);
        // The regex does not check the agent name; it returns whatever number follows "Note #".
        return run("!sneak on", "!use", "!type " + text, "!press Save", "!sneak off").replaceAll("(?s).*Note #(\\d+).*", "$1");
    }

    /** A new quill in hand, bound to the agent, used on {@code click}. */
    private static void select(AgentEntity agent, String click) {
        hold();
        run("!use entity " + agent.method_5628(), "!use " + click);
    }

    /** Puts a new quill in the host's hand (the console has no hotbar keys). */
    private static void hold() {
        onServer(() -> {
            // Overwrites the currently selected slot and syncs, so the client holds the quill
            // without switching slots.
            host().stubs_inventory().stubs_set(host().stubs_inventory().stubs_selected(), new class_1799(ClaudeCraft.QUILL));
            host().stubs_syncInventory();
            return null;
        });
    }

    /** Waits for a frame outlining about this box in this colour. */
    private static void assertBox(String color, double... box) {
        // Each frame line must end with the colour; it is split on spaces, token 0 is skipped, and
        // tokens 1 to 6 are compared with the six box values.
        assertTrue(waitUntil(() -> FrameLog.lastFrame().stream().anyMatch(line -> line.endsWith(color)
                && IntStream.range(0, 6).allMatch(i -> Math.abs(Double.parseDouble(line.split(" ")[i + 1]) - box[i]) < 0.03))), color);
    }
}
