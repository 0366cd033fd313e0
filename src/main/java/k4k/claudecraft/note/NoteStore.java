/*
 * Keeps a world's notes in insertion order plus a counter for new ids, and saves both under
 * STATE_ID; get returns that stored instance, built by fromNbt or empty. Callers draw an id with
 * nextId, then add a Note carrying it. Reservation flags live only in memory: method_75 does not
 * write them, so each reload starts with none.
 */
package k4k.claudecraft.note;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Persisted store of notes under the "claudecraft_notes" save-data key. Ids start at 1 and
 * are never reused within a world.
 */
public final class NoteStore extends class_18 {
    private static final String STATE_ID = "claudecraft_notes";

    /**
     * The LinkedHashMap keeps insertion order, which all() and saving both follow, so a reload
     * restores the saved order.
     */
    private final Map<Integer, Note> notes = new LinkedHashMap<>();
    private final Set<Integer> reserved = new HashSet<>();
    private int nextId = 1;

    public static NoteStore get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(
                NoteStore::fromNbt, NoteStore::new, STATE_ID);
    }

    /** Reserves the next id and marks the store dirty; the id is never handed out again. */
    public int nextId() {
        method_80();
        // Post-increment: with the counter at 1 the caller gets 1 and the next call gets 2; the id
        // is used up even if no note is added.
        return nextId++;
    }

    public void add(Note note) {
        // A note whose id is already present replaces the old one and keeps the old position.
        notes.put(note.id(), note);
        method_80();
    }

    public @Nullable Note remove(int id) {
        // The reservation is dropped even when no note has this id; only an actual removal changes
        // saved data.
        reserved.remove(id);
        Note removed = notes.remove(id);
        if (removed != null) {
            method_80();
        }
        return removed;
    }

    public Collection<Note> all() {
        return Collections.unmodifiableCollection(notes.values());
    }

    public boolean isReserved(int id) {
        return reserved.contains(id);
    }

    public void setReserved(int id, boolean value) {
        if (value) {
            reserved.add(id);
        } else {
            reserved.remove(id);
        }
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2499 list = new class_2499();
        this.notes.values().forEach(note -> list.add(note.toNbt()));
        nbt.method_10566("notes", list);
        nbt.method_10569("nextId", this.nextId);
        return nbt;
    }

    private static NoteStore fromNbt(class_2487 nbt) {
        NoteStore store = new NoteStore();
        // 10 is the NBT compound type
        class_2499 list = nbt.method_10554("notes", 10);
        for (int i = 0; i < list.size(); i++) {
            Note note = Note.fromNbt(list.method_10602(i));
            if (note != null) {
                store.notes.put(note.id(), note);
            }
        }
        // Clamping keeps new ids at 1 or above whatever counter value was stored.
        store.nextId = Math.max(1, nbt.method_10550("nextId"));
        return store;
    }
}
