package k4k.claudecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import k4k.claudecraft.ClaudeCraft;
import k4k.claudecraft.item.QuillData;
import k4k.claudecraft.note.NoteNetworking;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3341;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_761;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * The world-side of notes: each note draws the outline of what it marks (a quill selection cuboid, or
 * the body of the entity it was placed on) in orange, and labels it with its id, agent and text. The
 * selection of a quill in hand is outlined too.
 */
public final class NoteRenderer {
    /** Labels are drawn only within this many blocks of the camera. */
    private static final double LABEL_DISTANCE = 48.0;
    private static final float LABEL_SCALE = 0.025f;

    /** Note orange. */
    private static final int LABEL_COLOR = 0xFFFFA040;
    private static final int LABEL_SHADOW_COLOR = 0xFF3F2810;
    /** Pushes the shadow behind the text plane so the text doesn't swallow it. */
    private static final float SHADOW_DEPTH = 1.0f;

    /**
     * Only ever replaced as a whole, never mutated, so a render pass already iterating keeps a
     * consistent list.
     */
    private static List<NoteNetworking.NoteView> notes = List.of();

    private NoteRenderer() {}

    /** Replaces the synced notes. */
    public static void setNotes(List<NoteNetworking.NoteView> synced) {
        // List.copyOf takes a snapshot, so later changes to the caller's list do not show here; a
        // null element throws.
        notes = List.copyOf(synced);
    }

    public static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        class_4597 consumers = context.consumers();
        if (client.field_1687 == null || client.field_1724 == null || consumers == null) {
            return;
        }
        class_4587 matrices = context.matrixStack();
        class_243 camera = context.camera().method_19326();
        class_4588 lines = consumers.getBuffer(class_1921.method_23594());
        // Entity lookups by id, built lazily: the common case draws only area notes.
        Map<UUID, class_1297> entities = null;
        List<Label> labels = new ArrayList<>();

        for (NoteNetworking.NoteView note : notes) {
            // Notes in other dimensions get neither an outline nor a label.
            if (!note.dimension().equals(client.field_1687.method_27983())) {
                continue;
            }
            class_238 box;
            if (note.area() != null) {
                box = class_238.method_19316(note.area());
            } else {
                if (entities == null) {
                    entities = new HashMap<>();
                    // One pass over all loaded entities, made the first time an entity note turns
                    // up; later entity notes in the same frame reuse the map.
                    for (class_1297 entity : client.field_1687.method_18112()) {
                        entities.put(entity.method_5667(), entity);
                    }
                }
                class_1297 entity = entities.get(note.entity());
                // Entities not loaded here keep nothing but their spot — mark the spot.
                box = entity != null
                        ? entity.method_5829().method_1014(0.1)
                        : class_238.method_30048(note.entityPosition(), 0.5, 0.5, 0.5);
            }
            box = box.method_1014(0.005); // never exactly coplanar with the marked surface
            class_761.method_22982(matrices, lines, box.method_997(camera.method_22882()), 1f, 0.55f, 0.1f, 1f);
            // The label sits horizontally centered on the box, 0.35 blocks above its top face.
            labels.add(new Label(new class_243(box.method_1005().field_1352, box.field_1325 + 0.35, box.method_1005().field_1350),
                    class_2561.method_43470("#" + note.id() + " \u2192 " + note.agent() + ": " + note.label())));
        }

        class_238 selection = heldSelection(client);
        if (selection != null) {
            // A different color and a larger 0.01 inflation keep the held selection apart from a
            // note outline of the same area, which is inflated by only 0.005 in total.
            class_761.method_22982(matrices, lines, selection.method_1014(0.01).method_997(camera.method_22882()), 0.2f, 0.9f, 1f, 1f);
        }

        for (Label label : labels) {
            // Squared distances avoid a square root: 48 blocks compares against 2304.
            if (label.position.method_1025(camera) < LABEL_DISTANCE * LABEL_DISTANCE) {
                drawLabel(client.field_1772, context, matrices, consumers, camera, label);
            }
        }
    }

    /** The box of the first held quill's selection in this dimension: its area, else its loaded entity. */
    @Nullable
    private static class_238 heldSelection(class_310 client) {
        for (class_1268 hand : class_1268.values()) {
            class_1799 held = client.field_1724.method_5998(hand);
            // Only a quill whose recorded dimension is the current one counts; a quill whose
            // entity is not loaded here falls through to the other hand.
            if (held.method_31574(ClaudeCraft.QUILL) && client.field_1687.method_27983().equals(QuillData.getDimension(held))) {
                class_3341 area = QuillData.getArea(held);
                if (area != null) {
                    return class_238.method_19316(area);
                }
                QuillData.SelectedEntity selected = QuillData.getEntity(held);
                if (selected != null) {
                    for (class_1297 entity : client.field_1687.method_18112()) {
                        if (entity.method_5667().equals(selected.uuid())) {
                            return entity.method_5829().method_1014(0.1);
                        }
                    }
                }
            }
        }
        return null;
    }

    private static void drawLabel(class_327 textRenderer, WorldRenderContext context, class_4587 matrices, class_4597 consumers, class_243 camera, Label label) {
        matrices.method_22903();
        matrices.method_22904(label.position.field_1352 - camera.field_1352, label.position.field_1351 - camera.field_1351, label.position.field_1350 - camera.field_1350);
        matrices.method_22907(context.camera().method_23767());
        // Negative on two axes so the text reads the right way round; 0.025 gives 40 text units
        // per block.
        matrices.method_22905(-LABEL_SCALE, -LABEL_SCALE, LABEL_SCALE);
        Matrix4f matrix = matrices.method_23760().method_23761();
        // Shifting left by half the text width centers the text on the label point.
        float x = -textRenderer.method_27525(label.text) / 2f;
        // The shadow is a separate copy, one unit right and down, drawn with a copied matrix
        // pushed back by SHADOW_DEPTH; the text itself keeps the unshifted matrix.
        Matrix4f shadowMatrix = new Matrix4f(matrix).translate(0.0f, 0.0f, SHADOW_DEPTH);
        textRenderer.method_30882(label.text, x + 1, 1, LABEL_SHADOW_COLOR, false, shadowMatrix, consumers, class_327.class_6415.field_33993, 0, 15728880);
        textRenderer.method_30882(label.text, x, 0, LABEL_COLOR, false, matrix, consumers, class_327.class_6415.field_33993, 0, 15728880);
        matrices.method_22909();
    }

    private record Label(class_243 position, class_2561 text) {}
}
