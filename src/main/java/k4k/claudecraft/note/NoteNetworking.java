/*
 * Defines two channels for notes. On CREATE_NOTE, the client sends only the note text, and the
 * server hands it to NoteService.create on the server thread. On SYNC_NOTES, the server sends
 * every stored note in a compact form, reduced to a one-line label and a target. encode and decode
 * must stay in matching field order: count, then for each note id, agent, dimension, label, a
 * boolean choosing area or entity, and that target's data. sync and syncAll are the entry points
 * used after any change to the store.
 */
package k4k.claudecraft.note;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import k4k.claudecraft.ClaudeCraft;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3341;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/** Сетевые пакеты заметок: создание заметки клиентом и синхронизация списка заметок с клиентами. */
public final class NoteNetworking {
    /**
     * Channel ids, built through ClaudeCraft.id; client and server must use the same identifiers.
     */
    public static final class_2960 CREATE_NOTE = ClaudeCraft.id("create_note");
    public static final class_2960 SYNC_NOTES = ClaudeCraft.id("sync_notes");

    /** Максимальная длина текста заметки в пакете создания. */
    public static final int MAX_TEXT_LENGTH = 2000;

    /**
     * Longest label sent to clients; longer first lines are cut and get "..." appended.
     */
    private static final int LABEL_LENGTH = 60;

    private NoteNetworking() {}

    /** Облегченное представление заметки для клиента. */
    public record NoteView(int id, String agent, class_5321<class_1937> dimension, String label,
                           @Nullable class_3341 area, @Nullable UUID entity, @Nullable class_243 entityPosition) {}

    public static void registerServer() {
        ServerPlayNetworking.registerGlobalReceiver(CREATE_NOTE, (server, player, handler, buf, sender) -> {
            // The string read is limited to MAX_TEXT_LENGTH, so an oversized packet fails here
            // instead of reaching NoteService.
            String text = buf.method_10800(MAX_TEXT_LENGTH);
            // The receiver runs on the network thread; server.execute defers creation to the
            // server thread, where the store and world are accessed.
            server.execute(() -> NoteService.create(player, text));
        });
    }

    public static void sync(class_3222 player) {
        // Sends the whole store every time rather than a diff, so the client can replace its list
        // outright.
        ServerPlayNetworking.send(player, SYNC_NOTES,
                encode(NoteStore.get(player.method_5682()).all()));
    }

    public static void syncAll(MinecraftServer server) {
        // Each online player receives the full list; called after every change that adds or
        // removes notes.
        for (class_3222 player : server.method_3760().method_14571()) {
            sync(player);
        }
    }

    /**
     * Reads exactly what encode writes, in the same order. Any change to one side must be mirrored
     * in the other.
     */
    public static List<NoteView> decode(class_2540 buf) {
        int count = buf.method_10816();
        List<NoteView> notes = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            int id = buf.method_10816();
            String agent = buf.method_19772();
            // The dimension identifier is turned back into a key in the same registry that
            // Note.fromNbt uses.
            class_5321<class_1937> dim = class_5321.method_29179(class_7924.field_41223, buf.method_10810());
            String label = buf.method_19772();
            if (buf.readBoolean()) {
                // The box is rebuilt from the two corner positions encode wrote.
                class_3341 area = class_3341.method_34390(buf.method_10811(), buf.method_10811());
                notes.add(new NoteView(id, agent, dim, label, area, null, null));
            } else {
                // Only the entity's UUID and stored position reach the client, not its type or
                // name.
                UUID entity = buf.method_10790();
                class_243 position = new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
                notes.add(new NoteView(id, agent, dim, label, null, entity, position));
            }
        }
        return notes;
    }

    private static class_2540 encode(Collection<Note> notes) {
        class_2540 buf = PacketByteBufs.create();
        // Varint count first, so decode can size its list before reading entries.
        buf.method_10804(notes.size());
        for (Note note : notes) {
            buf.method_10804(note.id());
            buf.method_10814(note.agent());
            buf.method_10812(note.dimension().method_29177());
            // Первая строка текста — превью, обрезанное до LABEL_LENGTH символов.
            String firstLine = note.text().lines().findFirst().orElse("");
            // Example: a 75-character first line is sent as its first 60 characters plus "...", 63
            // in total; empty text sends an empty label.
            buf.method_10814(firstLine.length() > LABEL_LENGTH ? firstLine.substring(0, LABEL_LENGTH) + "..." : firstLine);
            if (note.area() != null) {
                buf.writeBoolean(true);
                // Minimum corner, then maximum corner, as two block positions; decode reads them
                // in the same order.
                buf.method_10807(new class_2338(note.area().method_35415(), note.area().method_35416(), note.area().method_35417()));
                buf.method_10807(new class_2338(note.area().method_35418(), note.area().method_35419(), note.area().method_35420()));
            } else {
                // The else branch uses the entity target, relying on Note's rule that exactly one
                // target is set.
                buf.writeBoolean(false);
                buf.method_10797(note.entity().uuid());
                buf.writeDouble(note.entity().position().field_1352);
                buf.writeDouble(note.entity().position().field_1351);
                buf.writeDouble(note.entity().position().field_1350);
            }
        }
        return buf;
    }
}
