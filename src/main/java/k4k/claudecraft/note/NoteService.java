/*
 * Server-side operations on notes, all working on the one NoteStore returned by
 * NoteStore.get(server). create validates the player's held quill and text, then stores a note
 * targeting either a block area or a live entity. The delete methods, remove and clear change the
 * store and then push the full list to every player through NoteNetworking.syncAll. reserve,
 * commit and release form a hand-off. reserve marks an agent's unreserved notes and returns them
 * without syncing. The caller then either commits them (removed and synced) or releases them (flag
 * cleared, so reserve or pending return them again). describe and describeTarget only read notes
 * and produce text.
 */
package k4k.claudecraft.note;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import k4k.claudecraft.ClaudeCraft;
import k4k.claudecraft.agent.AgentIndex;
import k4k.claudecraft.item.QuillData;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2259;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3341;
import net.minecraft.class_4076;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/** Создание, удаление и описание заметок. */
public final class NoteService {
    /** Максимальная сторона выделенной области. */
    public static final int MAX_AREA_SIDE = 128;

    /**
     * Cap on the total number of notes in the store, counted across all agents, checked only in
     * create.
     */
    private static final int MAX_NOTES = 500;

    /** Потолок объема, для которого еще считаем блоки в описании заметки. */
    private static final int MAX_DESCRIBED_VOLUME = 32768;

    /**
     * At most this many block types are listed; the rest are summarised as a count.
     */
    private static final int MAX_LISTED_BLOCK_TYPES = 20;

    private NoteService() {}

    /** Создает заметку по цели, выбранной на квилле (куб или сущность). Сообщения об ошибках — локализованные, для игрока. */
    public static void create(class_3222 player, String rawText) {
        // Stripping first means text made only of whitespace is rejected as empty.
        String text = rawText.strip();
        class_1799 quill = heldQuill(player);
        if (quill == null) {
            // Without a quill in either hand nothing happens and the player gets no message.
            return;
        }
        MinecraftServer server = player.method_5682();

        String agent = QuillData.getAgent(quill);
        class_5321<class_1937> dimension = QuillData.getDimension(quill);
        // Checks run in a fixed order (agent set, agent known, selection, text, note limit), so
        // the player sees only the first failure.
        if (agent == null) {
            player.method_7353(class_2561.method_43471("claudecraft.quill.need_agent").method_27692(class_124.field_1061), true);
            return;
        }
        if (AgentIndex.get(server).get(agent) == null) {
            player.method_7353(class_2561.method_43469("claudecraft.note.unknown_agent", agent).method_27692(class_124.field_1061), true);
            return;
        }
        if (dimension == null || !QuillData.hasSelection(quill)) {
            player.method_7353(class_2561.method_43471("claudecraft.quill.need_selection").method_27692(class_124.field_1061), true);
            return;
        }
        if (text.isEmpty()) {
            player.method_7353(class_2561.method_43471("claudecraft.note.empty").method_27692(class_124.field_1061), true);
            return;
        }
        NoteStore store = NoteStore.get(server);
        if (store.all().size() >= MAX_NOTES) {
            player.method_7353(class_2561.method_43471("claudecraft.note.limit").method_27692(class_124.field_1061), true);
            return;
        }

        class_3341 area = QuillData.getArea(quill);
        Note.EntityTarget entityTarget = null;
        // A null area means the quill's selection is an entity, which the hasSelection check above
        // has already required.
        if (area == null) {
            // Сущность могла уйти из мира или умереть, пока ее выбирали.
            QuillData.SelectedEntity selected = QuillData.getEntity(quill);
            class_3218 world = server.method_3847(dimension);
            class_1297 entity = world == null ? null : world.method_14190(selected.uuid());
            if (entity == null) {
                player.method_7353(class_2561.method_43471("claudecraft.note.entity_gone").method_27692(class_124.field_1061), true);
                return;
            }
            // The stored target records the entity's current UUID, type id, display name and
            // position, not what the quill saved.
            entityTarget = new Note.EntityTarget(entity.method_5667(), class_1299.method_5890(entity.method_5864()),
                    entity.method_5477().getString(), entity.method_19538());
        } else if (Math.max(area.method_35414(), Math.max(area.method_14660(), area.method_14663())) > MAX_AREA_SIDE) {
            player.method_7353(class_2561.method_43469("claudecraft.quill.too_large", MAX_AREA_SIDE).method_27692(class_124.field_1061), true);
            return;
        }

        // The id comes from the store and createdAt is wall-clock milliseconds.
        Note note = new Note(store.nextId(), agent, player.method_5667(), player.method_5477().getString(),
                System.currentTimeMillis(), dimension, area, entityTarget, text);
        store.add(note);
        // Cleared only after the note is stored, so a failed attempt keeps the selection for a
        // retry.
        QuillData.clearSelection(quill);
        player.method_7353(class_2561.method_43469("claudecraft.note.created", note.id(), agent).method_27692(class_124.field_1060), true);
        NoteNetworking.syncAll(server);
    }

    /** Удаляет последнюю из заметок в текущем измерении игрока, область которой содержит pos. */
    public static boolean deleteAt(class_3222 player, class_2338 pos) {
        class_5321<class_1937> dimension = player.method_37908().method_27983();
        Note found = null;
        for (Note note : NoteStore.get(player.method_5682()).all()) {
            // The loop doesn't stop at the first hit, so the match latest in all()'s order wins
            // when areas overlap.
            if (note.area() != null && note.dimension().equals(dimension) && note.area().method_14662(pos)) {
                found = note;
            }
        }
        // Returns false only when no note matched; delete itself always returns true.
        return found != null && delete(player, found);
    }

    /** Удаляет последнюю из заметок, привязанных к этой сущности. */
    public static boolean deleteFor(class_3222 player, class_1297 entity) {
        Note found = null;
        for (Note note : NoteStore.get(player.method_5682()).all()) {
            // Matched by UUID alone, with no dimension check, unlike deleteAt.
            if (note.entity() != null && note.entity().uuid().equals(entity.method_5667())) {
                found = note;
            }
        }
        return found != null && delete(player, found);
    }

    /** Удаление заметки по id без проверки автора, возвращает удаленную или null. */
    public static @Nullable Note remove(MinecraftServer server, int id) {
        Note removed = NoteStore.get(server).remove(id);
        if (removed != null) {
            // Clients are synced only when something was actually removed.
            NoteNetworking.syncAll(server);
        }
        return removed;
    }

    /** Удаляет все заметки агента (или все заметки в мире, если agent == null), возвращает количество удаленных. */
    public static int clear(MinecraftServer server, @Nullable String agent) {
        NoteStore store = NoteStore.get(server);
        // The ids are collected into a list before any removal, so the store isn't changed while
        // all() is being streamed.
        List<Integer> ids = store.all().stream()
                .filter(note -> agent == null || note.agent().equals(agent))
                .map(Note::id)
                .toList();
        // With agent null every note matches, so the whole store is emptied.
        ids.forEach(store::remove);
        if (!ids.isEmpty()) {
            NoteNetworking.syncAll(server);
        }
        return ids.size();
    }

    public static String describeTarget(Note note) {
        class_3341 area = note.area();
        if (area == null) {
            // %.0f rounds coordinates to whole numbers, e.g. position 10.6 64.0 -3.2 prints "11 64
            // -3".
            return String.format(Locale.ROOT, "%s (%.0f %.0f %.0f)", note.entity().name(),
                    note.entity().position().field_1352, note.entity().position().field_1351, note.entity().position().field_1350);
        }
        // A 1x1x1 area prints as one coordinate triple; larger areas print both corners joined by
        // "..".
        if (area.method_35414() == 1 && area.method_14660() == 1 && area.method_14663() == 1) {
            return area.method_35415() + " " + area.method_35416() + " " + area.method_35417();
        }
        return area.method_35415() + " " + area.method_35416() + " " + area.method_35417() + " .. "
                + area.method_35418() + " " + area.method_35419() + " " + area.method_35420();
    }

    /** Резервирует еще не зарезервированные заметки агента и возвращает их. */
    public static List<Note> reserve(MinecraftServer server, String agent) {
        NoteStore store = NoteStore.get(server);
        List<Note> result = new ArrayList<>();
        for (Note note : store.all()) {
            // Already reserved notes are skipped, so a second call right after the first returns
            // an empty list unless new notes were added.
            if (note.agent().equals(agent) && !store.isReserved(note.id())) {
                // No sync here: reserved notes stay in the store and remain visible to clients.
                store.setReserved(note.id(), true);
                result.add(note);
            }
        }
        return result;
    }

    /** Окончательно удаляет заметки с этими id. */
    public static void commit(MinecraftServer server, List<Integer> ids) {
        NoteStore store = NoteStore.get(server);
        ids.forEach(store::remove);
        // Syncs even when the list is empty or no id was present.
        NoteNetworking.syncAll(server);
    }

    /** Снимает резерв, заметки снова доступны через {@link #reserve}. */
    public static void release(MinecraftServer server, List<Integer> ids) {
        NoteStore store = NoteStore.get(server);
        // Nothing is removed, so clients need no sync.
        ids.forEach(id -> store.setReserved(id, false));
    }

    /** Заметки агента, которые еще никем не зарезервированы. */
    public static List<Note> pending(MinecraftServer server, String agent) {
        NoteStore store = NoteStore.get(server);
        // Same filter as reserve but without marking anything, so it can be called repeatedly.
        return store.all().stream()
                .filter(note -> note.agent().equals(agent) && !store.isReserved(note.id()))
                .toList();
    }

    /** Многострочное описание заметки и ее цели — куб или сущность. */
    public static String describe(MinecraftServer server, Note note) {
        StringBuilder out = new StringBuilder();
        out.append("note #").append(note.id()).append(" from ").append(note.authorName())
                .append(" in ").append(note.dimension().method_29177()).append("\n");
        // The world may be null; describeArea and describeEntity then fall back to stored data.
        class_3218 world = server.method_3847(note.dimension());
        if (note.area() != null) {
            describeArea(out, world, note.area());
        } else {
            describeEntity(out, world, note.entity());
        }
        // Continuation lines are indented by two spaces, e.g. "a\nb" becomes "text: a\n  b".
        out.append("text: ").append(note.text().replace("\n", "\n  "));
        return out.toString();
    }

    private static void describeArea(StringBuilder out, @Nullable class_3218 world, class_3341 area) {
        boolean single = area.method_35414() == 1 && area.method_14660() == 1 && area.method_14663() == 1;
        if (single) {
            out.append("target: block ").append(area.method_35415()).append(" ")
                    .append(area.method_35416()).append(" ").append(area.method_35417());
        } else {
            out.append(String.format(Locale.ROOT, "target: area %d %d %d .. %d %d %d (%dx%dx%d)",
                    area.method_35415(), area.method_35416(), area.method_35417(),
                    area.method_35418(), area.method_35419(), area.method_35420(),
                    area.method_35414(), area.method_14660(), area.method_14663()));
        }
        out.append("\n");
        // Blocks are read only when every chunk the area touches is loaded, so describing a note
        // never reads unloaded terrain.
        if (world == null || !isLoaded(world, area)) {
            out.append("blocks: not loaded right now\n");
            return;
        }
        if (single) {
            class_2338 pos = new class_2338(area.method_35415(), area.method_35416(), area.method_35417());
            out.append("block: ").append(class_2259.method_9685(world.method_8320(pos))).append("\n");
            return;
        }
        // The volume is computed in long before the comparison with MAX_DESCRIBED_VOLUME.
        long volume = (long) area.method_35414() * area.method_14660() * area.method_14663();
        if (volume > MAX_DESCRIBED_VOLUME) {
            out.append("blocks: area too large to list\n");
            return;
        }
        Map<class_2960, Integer> counts = new HashMap<>();
        for (class_2338 pos : class_2338.method_10094(area.method_35415(), area.method_35416(), area.method_35417(),
                area.method_35418(), area.method_35419(), area.method_35420())) {
            class_2680 state = world.method_8320(pos); // air тоже считается
            // Counts are keyed by block id, so different states of one block are counted together.
            counts.merge(class_7923.field_41175.method_10221(state.method_26204()), 1, Integer::sum);
        }
        out.append("blocks:");
        // Sorted by count, highest first; ties keep HashMap order, which is not stable between
        // runs.
        counts.entrySet().stream()
                .sorted(Map.Entry.comparingByValue(Comparator.reverseOrder()))
                .limit(MAX_LISTED_BLOCK_TYPES)
                .forEach(e -> out.append(" ").append(e.getKey()).append(" x").append(e.getValue()).append(","));
        // Drops the trailing comma of the last entry; counts is never empty because any area has
        // at least one block.
        out.setLength(out.length() - 1);
        // Example: 23 distinct types list 20 and append " and 3 more types".
        if (counts.size() > MAX_LISTED_BLOCK_TYPES) {
            out.append(" and ").append(counts.size() - MAX_LISTED_BLOCK_TYPES).append(" more types");
        }
        out.append("\n");
    }

    private static void describeEntity(StringBuilder out, @Nullable class_3218 world, Note.EntityTarget target) {
        out.append("target: entity ").append(target.type()).append(" '").append(target.name())
                .append("' uuid ").append(target.uuid()).append("\n");
        // The live position is preferred; the position stored at creation is shown only when the
        // entity isn't found in that world.
        class_1297 entity = world == null ? null : world.method_14190(target.uuid());
        if (entity != null) {
            out.append(String.format(Locale.ROOT, "entity now at %.1f %.1f %.1f%n",
                    entity.method_23317(), entity.method_23318(), entity.method_23321()));
        } else {
            out.append(String.format(Locale.ROOT, "entity not loaded or gone; it was at %.1f %.1f %.1f%n",
                    target.position().field_1352, target.position().field_1351, target.position().field_1350));
        }
    }

    private static boolean delete(class_3222 player, Note note) {
        MinecraftServer server = player.method_5682();
        // Allowed if the player is the author or passes the server's profile check method_19466;
        // otherwise only a message is sent.
        if (!note.authorUuid().equals(player.method_5667()) && !server.method_19466(player.method_7334())) {
            player.method_7353(class_2561.method_43469("claudecraft.note.not_author", note.id()).method_27692(class_124.field_1061), true);
            return true; // чужая заметка — взаимодействие все равно считается обработанным
        }
        NoteStore.get(server).remove(note.id());
        player.method_7353(class_2561.method_43469("claudecraft.note.deleted", note.id()), true);
        NoteNetworking.syncAll(server);
        return true;
    }

    /** Загружены ли все чанки, которые задевает область. */
    private static boolean isLoaded(class_3218 world, class_3341 area) {
        // Block x and z bounds are converted to chunk coordinates, and every chunk in that
        // rectangle must be loaded. Height isn't checked because chunks are addressed by x and z
        // only.
        for (int x = class_4076.method_18675(area.method_35415()); x <= class_4076.method_18675(area.method_35418()); x++) {
            for (int z = class_4076.method_18675(area.method_35417()); z <= class_4076.method_18675(area.method_35420()); z++) {
                if (!world.method_8393(x, z)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static @Nullable class_1799 heldQuill(class_1657 player) {
        // Hands are checked in enum order and the first stack holding the quill item is returned;
        // null if neither hand has one.
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            if (stack.method_31574(ClaudeCraft.QUILL)) {
                return stack;
            }
        }
        return null;
    }
}
