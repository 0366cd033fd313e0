/*
 * Tests the quill from the host's side: its tooltip and creative tab, and the corner, select, bind
 * and delete clicks with their 6-tick wait. It also checks each refusal the server gives to a
 * CREATE_NOTE packet before a note is accepted and synced to the client's render frames. create
 * sends the packet directly, skipping the editor screen, and reads only the chat written since
 * sending. ticks waits out the wait between clicks, and both tests clear the host's inventory at
 * start and end.
 */
package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static k4k.claudecraft.NoteCommandsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import k4k.claudecraft.note.NoteNetworking;
import k4k.claudecraft.note.NoteStore;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2540;

import org.junit.jupiter.api.Test;

import stubs.render.FrameLog;

/** The quill's clicks, tooltip and tab, and notes created from it. */
class QuillTest {

    /** Sends CREATE_NOTE from the host's client; expects that reply. */
    static void create(String text, String expected) {
        // Chat size before sending, so only replies to this packet are checked.
        int mark = game().client().stubs_chatLog().size();
        onClient(() -> {
            class_2540 buf = PacketByteBufs.create();
            // The text goes into the buffer with a limit argument of 2000.
            buf.method_10788(text, 2000);
            ClientPlayNetworking.send(NoteNetworking.CREATE_NOTE, buf);
            return null;
        });
        game().sync();
        assertTrue(chatSince(mark).contains(expected));
    }

    /** Waits out the quill's 6 ticks. */
    static void ticks() throws Exception {
        // Current server tick; the wait ends once more than 6 ticks have passed.
        int tick = game().server().method_3780();
        assertTrue(waitUntil(() -> game().server().method_3780() > tick + 6));
    }

    @Test
    void clicksSetCornersSelectBindAndDeleteButNeverMine() throws Exception {
        clearInventory();
        run("!give claudecraft:quill");
        see("!held", "tooltip: Not bound to an agent\n  tooltip: Nothing selected\n"
                + "  tooltip: Left/right-click blocks: set area corners\n"
                + "  tooltip: Right-click an agent to bind, or an entity to select\n"
                + "  tooltip: Sneak + right-click: write a note\n  tooltip: Sneak + left-click: delete a note\n  glint: no");
        see("!tab tools", "claudecraft:quill \"Quill\"");
        // Waits out any earlier click before setting the first corner.
        ticks();
        run("!pause");
        see("!attack block 1 -61 1", "First corner: 1, -61, 1");
        // Paused: the clock stands.
        assertFalse(run("!attack block 2 -61 2").contains("First corner"));
        // Leaving the pause menu lets the ticks advance, so the wait can end.
        run("!press Back to Game");
        ticks();
        see("!attack block 3 -61 1", "First corner: 3, -61, 1");
        // Corners 3 -61 1 and 1 -61 3 span 3x1x3 = 9 blocks.
        see("!use block 1 -61 3", "Second corner: 1, -61, 3 (9 blocks)");
        see("!held", "tooltip: Area: 1 -61 1 .. 3 -61 3");
        // Attacking set a corner but did not break the block: it is still class_2246.field_10219.
        assertTrue(onServer(() -> world().method_8320(new class_2338(1, -61, 1)).method_26204() == class_2246.field_10219));

        see("!use entity " + pig(6, -60, 0), "Selected Pig");
        see("!use entity " + summon("quillA", "0 -60 4").method_5628(), "Quill bound to quillA");
        see("!held", "tooltip: Agent: quillA\n  tooltip: Entity: Pig");
        // A bound quill shows the glint.
        see("!held", "glint: yes");

        // addNote targets block 0 -61 0, which the sneak attack below hits.
        int note = addNote("quillA", "here");
        run("!sneak on");
        ticks();
        see("!attack block 0 -61 0", "Deleted note #" + note);
        ticks();
        // A block with no note reports "No note here".
        see("!attack block 9 -61 9", "No note here");
        run("!sneak off");
        run("agent remove quillA");
        clearInventory();
        ticks();
    }

    @Test
    void editorCreatesNotesSyncedToClientsAndRefusalsComeInOrder() throws Exception {
        clearInventory();
        run("!give claudecraft:quill");
        // Refusals are checked in order: each case removes the cause of the one before, so each
        // expected message is the first check that fails.
        create("x", "Bind the quill first: right-click an agent");
        clearInventory();
        // A quill bound to an agent that is then removed.
        run("agent summon 0 -60 4 quillGone");
        run("notes quill quillGone");
        run("agent remove quillGone");
        create("x", "Agent quillGone no longer exists");
        clearInventory();
        run("agent summon 0 -60 4 quillB");
        run("notes quill quillB");
        // Bound to a live agent, but with nothing selected yet.
        create("x", "Select an area or an entity first");
        ticks();
        // A single corner is enough for the selection check to pass and reach the empty-text
        // check.
        run("!attack block 0 -61 0");
        create(" \n ", "The note is empty");
        // Fills the store up to 500 notes, starting from its current size since other tests may
        // have left notes.
        for (int i = onServer(() -> NoteStore.get(game().server()).all().size()); i < 500; i++) {
            addNote("filler", "x");
        }
        create("x", "Note limit reached; delete some notes first");
        run("notes clear filler");
        // With the first corner at x 0 the second at x 128 makes a side of 129 blocks, over the
        // 128 limit.
        run("!use block 128 -61 0");
        create("x", "Area too large: at most 128 blocks per side");
        String pig = pig(6, -60, 0);
        // Selects the pig and then removes it, so the selection points at an entity that no longer
        // exists.
        run("!use entity " + pig);
        onServer(() -> {
            world().method_8469(Integer.parseInt(pig)).method_31472();
            return null;
        });
        create("x", "The selected entity is gone");

        run("!tp 0.5 -60 0.5 0 0");
        ticks();
        // The attack sets a corner at 1 -61 2; sneak plus right-click then opens the editor.
        run("!attack block 1 -61 2");
        run("!sneak on");
        run("!use block 1 -61 2");
        run("!type hello");
        Matcher made = Pattern.compile("Note #(\\d+) left for quillB").matcher(run("!press Save"));
        assertTrue(made.find());
        run("!sneak off");
        // The label the renderer draws for the new note.
        String label = "text #" + made.group(1) + " → quillB: hello";
        assertTrue(waitUntil(() -> FrameLog.lastFrame().contains(label)));
        // Saving clears the quill's selection.
        see("!held", "Nothing selected");
        run("notes remove " + made.group(1));
        // Removing the note drops its label from later frames, so the removal reaches the client.
        assertTrue(waitUntil(() -> !FrameLog.lastFrame().contains(label)));
        String live = pig(6, -60, 0);
        run("!use entity " + live);
        // With a live entity selected, create succeeds.
        create("pig", "left for quillB");
        run("!sneak on");
        // Sneak-attacking the pig deletes the note that targets it.
        see("!attack entity " + live, "Deleted note #");
        run("!sneak off");
        run("agent remove quillB");
        clearInventory();
    }
}
