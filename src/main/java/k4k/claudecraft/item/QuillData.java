/*
 * Reads and writes a quill stack's agent binding and its single selection. The selection is either
 * a block area given by one or two corners or a single entity, and it is always tagged with a
 * dimension. Every selection setter builds a fresh Selection compound and replaces the old one, so
 * an area and an entity never coexist, and picking an entity drops any corners. Corners are picked
 * in order: setFrom starts an area, setTo completes it when the dimension matches, and getArea
 * treats a lone first corner as a one-block area.
 */
package k4k.claudecraft.item;

import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
import net.minecraft.class_2960;
import net.minecraft.class_3341;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * Quill NBT layout (in the item's NBT):
 * <pre>
 * Agent: "scout"
 * Selection: {
 *   Dimension: "minecraft:overworld",
 *   From: {X,Y,Z},
 *   To: {X,Y,Z}             // present once the second corner is picked
 * }
 * or
 * Selection: {
 *   Dimension: "minecraft:overworld",
 *   Entity: UUID,
 *   EntityName: "Cow"
 * }
 * </pre>
 */
public final class QuillData {

    private static final String AGENT = "Agent";
    private static final String SELECTION = "Selection";
    private static final String DIMENSION = "Dimension";
    private static final String FROM = "From";
    private static final String TO = "To";
    private static final String ENTITY = "Entity";
    private static final String ENTITY_NAME = "EntityName";

    private QuillData() {}

    @Nullable
    public static String getAgent(class_1799 stack) {
        var nbt = stack.method_7969();
        // 8: string tag
        return nbt != null && nbt.method_10573(AGENT, 8) ? nbt.method_10558(AGENT) : null;
    }

    public static void setAgent(class_1799 stack, String agent) {
        // Writes through the stack's create-if-absent tag accessor, so binding works on a fresh
        // stack. The readers use the nullable accessor and null-check it.
        stack.method_7948().method_10582(AGENT, agent);
    }

    /** The selected dimension, or {@code null} when nothing is selected yet. */
    @Nullable
    public static class_5321<class_1937> getDimension(class_1799 stack) {
        var selection = selection(stack);
        // A dimension string that cannot be parsed gives a null id, and so the same null as having
        // no selection.
        var id = selection == null ? null : class_2960.method_12829(selection.method_10558(DIMENSION));
        return id == null ? null : class_5321.method_29179(class_7924.field_41223, id);
    }

    @Nullable
    public static class_3341 getArea(class_1799 stack) {
        var selection = selection(stack);
        // 10: compound tag
        if (selection == null || !selection.method_10573(FROM, 10)) {
            return null;
        }
        var from = class_2512.method_10691(selection.method_10562(FROM));
        // Without a second corner the area collapses to the From block alone; for example, From 5
        // 64 5 by itself gives a 1x1x1 box.
        var to = selection.method_10573(TO, 10)
                ? class_2512.method_10691(selection.method_10562(TO))
                : from;
        return class_3341.method_34390(from, to);
    }

    @Nullable
    public static class_2338 getFrom(class_1799 stack) {
        var selection = selection(stack);
        return selection == null || !selection.method_10573(FROM, 10)
                ? null
                : class_2512.method_10691(selection.method_10562(FROM));
    }

    @Nullable
    public static SelectedEntity getEntity(class_1799 stack) {
        var selection = selection(stack);
        // Area selections carry no Entity key, so they return null here.
        if (selection == null || !selection.method_25928(ENTITY)) {
            return null;
        }
        return new SelectedEntity(selection.method_25926(ENTITY), selection.method_10558(ENTITY_NAME));
    }

    public static boolean hasSelection(class_1799 stack) {
        // Also true for a lone first corner, because getArea accepts From without To.
        return getArea(stack) != null || getEntity(stack) != null;
    }

    public static void setFrom(class_1799 stack, class_5321<class_1937> dimension, class_2338 pos) {
        var selection = newSelection(dimension);
        selection.method_10566(FROM, class_2512.method_10692(pos));
        stack.method_7948().method_10566(SELECTION, selection);
    }

    /** Sets the second corner, starting a fresh selection when the dimension changed. */
    public static void setTo(class_1799 stack, class_5321<class_1937> dimension, class_2338 pos) {
        var from = getFrom(stack);
        // A second corner with no first corner stored (including while an entity is selected), or
        // in a different dimension from the stored one, becomes a new first corner instead of
        // spanning dimensions.
        if (from == null || !dimension.equals(getDimension(stack))) {
            setFrom(stack, dimension, pos);
            return;
        }
        // Rebuilding keeps From and replaces any earlier To, so repeated right clicks move only
        // the second corner.
        var selection = newSelection(dimension);
        selection.method_10566(FROM, class_2512.method_10692(from));
        selection.method_10566(TO, class_2512.method_10692(pos));
        stack.method_7948().method_10566(SELECTION, selection);
    }

    public static void setEntity(class_1799 stack, class_5321<class_1937> dimension, SelectedEntity entity) {
        var selection = newSelection(dimension);
        selection.method_25927(ENTITY, entity.uuid());
        selection.method_10582(ENTITY_NAME, entity.name());
        stack.method_7948().method_10566(SELECTION, selection);
    }

    public static void clearSelection(class_1799 stack) {
        var nbt = stack.method_7969();
        if (nbt != null) {
            // Only the selection is removed; the agent binding stays on the stack.
            nbt.method_10551(SELECTION);
        }
    }

    @Nullable
    private static class_2487 selection(class_1799 stack) {
        var nbt = stack.method_7969();
        // A Selection key holding a tag of another type counts as no selection.
        return nbt != null && nbt.method_10573(SELECTION, 10)
                ? nbt.method_10562(SELECTION)
                : null;
    }

    private static class_2487 newSelection(class_5321<class_1937> dimension) {
        var selection = new class_2487();
        // Stores the dimension as its identifier string, which getDimension parses back.
        selection.method_10582(DIMENSION, dimension.method_29177().toString());
        return selection;
    }

    /** A selected entity, identified by its UUID; the name is kept for display. */
    public record SelectedEntity(UUID uuid, String name) {
    }
}
