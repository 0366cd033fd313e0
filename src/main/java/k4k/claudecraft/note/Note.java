/*
 * Holds one note as an immutable record and converts it to and from an NBT compound. toNbt writes
 * the target that is present: area as a six-int array, entity as a nested compound. fromNbt
 * rebuilds a note and returns null whenever the dimension id can't be parsed, the author UUID is
 * missing, or the data doesn't yield exactly one target. Fields that fromNbt doesn't check fall
 * back to whatever the NBT getters return for absent keys.
 */
package k4k.claudecraft.note;

import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3341;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * Заметка привязана одним из двух способов: либо к области блоков (area — куб, от одного блока
 * и больше), либо к сущности ({@link EntityTarget}).
 * Ровно одно поле из area/entity не null; fromNbt это проверяет.
 */
public record Note(
        int id,
        String agent,
        UUID authorUuid,
        String authorName,
        long createdAt,
        class_5321<class_1937> dimension,
        @Nullable class_3341 area,
        @Nullable EntityTarget entity,
        String text
) {
    /** Цель-сущность: UUID, тип, имя и позиция на момент создания заметки. */
    public record EntityTarget(UUID uuid, class_2960 type, String name, class_243 position) {}

    /**
     * Only the non-null target is written, so a stored compound has either an area tag or an
     * entity tag, which fromNbt relies on.
     */
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10569("id", id);
        nbt.method_10582("agent", agent);
        nbt.method_25927("authorUuid", authorUuid);
        nbt.method_10582("authorName", authorName);
        nbt.method_10544("createdAt", createdAt);
        // The dimension is stored as its identifier string and parsed back into a registry key by
        // fromNbt.
        nbt.method_10582("dimension", dimension.method_29177().toString());
        if (area != null) {
            // The six bounds are written in the same order fromNbt passes them back to the box
            // constructor, so the round trip gives the same box.
            nbt.method_10539("area", new int[]{area.method_35415(), area.method_35416(), area.method_35417(),
                    area.method_35418(), area.method_35419(), area.method_35420()});
        }
        if (entity != null) {
            class_2487 entityNbt = new class_2487();
            entityNbt.method_25927("uuid", entity.uuid());
            entityNbt.method_10582("type", entity.type().toString());
            entityNbt.method_10582("name", entity.name());
            // The position is split into three doubles because the compound has no vector type;
            // fromNbt reassembles them into a new vector.
            entityNbt.method_10549("x", entity.position().field_1352);
            entityNbt.method_10549("y", entity.position().field_1351);
            entityNbt.method_10549("z", entity.position().field_1350);
            nbt.method_10566("entity", entityNbt);
        }
        nbt.method_10582("text", text);
        return nbt;
    }

    public static @Nullable Note fromNbt(class_2487 nbt) {
        // An unparsable dimension string gives null here, and the whole note is dropped instead of
        // being loaded with a bad key.
        class_2960 dim = class_2960.method_12829(nbt.method_10558("dimension"));
        if (dim == null || !nbt.method_25928("authorUuid")) {
            return null;
        }
        class_3341 area = null;
        // Any array whose length is not exactly six, including a missing tag, leaves area null.
        int[] bounds = nbt.method_10561("area");
        if (bounds.length == 6) {
            area = new class_3341(bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5]);
        }
        EntityTarget entity = null;
        // 10 — тип compound
        if (nbt.method_10573("entity", 10)) {
            class_2487 entityNbt = nbt.method_10562("entity");
            class_2960 type = class_2960.method_12829(entityNbt.method_10558("type"));
            // If the entity type can't be parsed or the UUID is absent, entity stays null. With no
            // area either, the check below then rejects the note.
            if (type != null && entityNbt.method_25928("uuid")) {
                entity = new EntityTarget(entityNbt.method_25926("uuid"), type, entityNbt.method_10558("name"),
                        new class_243(entityNbt.method_10574("x"), entityNbt.method_10574("y"), entityNbt.method_10574("z")));
            }
        }
        // Example: a record with a six-int area and also a valid entity tag has both targets set,
        // so it is rejected just like one with neither.
        if ((area == null) == (entity == null)) {
            return null; // ровно одна цель — не бывает ни ноль, ни обе сразу
        }
        // id, agent, authorName, createdAt and text are not validated; absent keys yield the
        // getters' defaults.
        return new Note(nbt.method_10550("id"), nbt.method_10558("agent"),
                nbt.method_25926("authorUuid"), nbt.method_10558("authorName"),
                nbt.method_10537("createdAt"), class_5321.method_29179(class_7924.field_41223, dim),
                area, entity, nbt.method_10558("text"));
    }
}
