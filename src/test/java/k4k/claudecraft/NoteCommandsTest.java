/*
 * Exercises the notes chat commands end to end: list paging and truncation, remove, clear per
 * agent and overall, and handing out a quill bound to an agent. addNote writes notes straight into
 * the server's NoteStore without the quill, so the list output can be checked against known ids
 * and texts. clearInventory and addNote are reused by QuillTest through a static import.
 */
package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import k4k.claudecraft.item.QuillData;
import k4k.claudecraft.note.Note;
import k4k.claudecraft.note.NoteStore;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3341;

import org.junit.jupiter.api.Test;

import stubs.client.Game;

/** /claudecraft notes list|remove|clear|quill. */
class NoteCommandsTest {

    /** Stores a host's note on block 0 -61 0; returns its id. */
    static int addNote(String agent, String text) {
        // Runs on the server thread; the id is taken from nextId before the note is added, and the
        // target box is the single block 0 -61 0.
        return onServer(() -> {
            NoteStore store = NoteStore.get(game().server());
            int id = store.nextId();
            store.add(new Note(id, agent, Game.HOST_UUID, "Player", 0, class_1937.field_25179,
                    new class_3341(0, -61, 0, 0, -61, 0), null, text));
            return id;
        });
    }

    static void clearInventory() {
        onServer(() -> {
            // Empties each of slots 0 to 35 with class_1799.field_8037 so give and quill checks
            // start from the same inventory.
            for (int i = 0; i < 36; i++) {
                host().stubs_inventory().stubs_set(i, class_1799.field_8037);
            }
            return null;
        });
    }

    @Test
    void listRemoveClearAndQuill() {
        run("agent summon 0 -60 0 noteA");
        // noteA ends up with 32 notes (first, 29 more, multi, last); noteB gets one.
        int first = addNote("noteA", "plain");
        for (int i = 0; i < 29; i++) {
            addNote("noteA", "plain");
        }
        int multi = addNote("noteA", "abc\ndef");
        int last = addNote("noteA", "x".repeat(50));
        int other = addNote("noteB", "other");
        String list = run("notes list noteA");
        // With 32 notes the list shows 30: the two oldest, first and first+1, are hidden, so the
        // first entry shown is first+2.
        assertTrue(list.startsWith("[CHAT] Notes (32):\n[CHAT] 2 older notes not shown\n[CHAT]  #" + (first + 2)
                + " for noteA by Player at 0 -61 0 (minecraft:overworld): plain [Delete]"), list);
        // Multi-line text is cut after its first line with "...", and the full text sits in the
        // hover.
        assertTrue(list.contains("#" + multi + " for noteA by Player at 0 -61 0 (minecraft:overworld): abc... [Delete]\n"
                + "  [hover] abc... -> abc\ndef\n"), list);
        // Fifty x's are cut to 40 plus "...", with all 50 in the hover.
        assertTrue(list.contains("[hover] " + "x".repeat(40) + "... -> " + "x".repeat(50) + "\n"), list);
        // Delete suggests the remove command rather than running it.
        assertTrue(list.contains("[Delete] -> suggest_command /claudecraft notes remove " + last), list);

        see("notes clear noteB", "Cleared 1 notes for noteB");
        see("notes remove " + last, "Deleted note #" + last);
        // other belonged to noteB, whose notes were just cleared, so there is no such note left.
        see("notes remove " + other, "No note #" + other);
        // 31 remain: the 32 minus the removed last.
        see("notes list noteA", "Notes (31):");
        // The overall count depends on notes left by other tests, hence the digit pattern.
        assertTrue(run("notes clear").matches("\\[CHAT\\] Cleared \\d+ notes\n"));
        see("notes list", "No notes");

        clearInventory();
        see("notes quill noteA", "Gave you a quill bound to noteA");
        assertEquals("noteA", QuillData.getAgent(host().method_6047()));
        see("notes quill nobody", "Unknown agent: nobody");
        // 2304 stone fills all 36 slots with stacks of 64, so the quill cannot enter the inventory
        // and shows up as an item entity instead.
        run("!give minecraft:stone 2304");
        run("notes quill noteA");
        see("!entities", "minecraft:item \"Quill\"");
        onServer(() -> {
            // Calls method_31472 on every class_1542 entity in the host's world, clearing the
            // dropped quill seen above.
            host().method_51469().stubs_entities().forEach(e -> {
                if (e instanceof class_1542) {
                    e.method_31472();
                }
            });
            return null;
        });
        clearInventory();
        run("agent remove noteA");
    }
}
