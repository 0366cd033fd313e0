/*
 * Gives a player a text editor for a new note, opened from the quill they are holding. The static
 * open method checks the held quill for an assigned agent and for a selected area or entity. When
 * a check fails it shows a red message; otherwise it builds the screen with a label for the
 * selection. Pressing save sends the trimmed text to the server on the note creation channel and
 * closes the screen. Cancel closes the screen without sending anything.
 */
package k4k.claudecraft.client;

import k4k.claudecraft.ClaudeCraft;
import k4k.claudecraft.item.QuillData;
import k4k.claudecraft.item.QuillItem;
import k4k.claudecraft.note.NoteNetworking;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3341;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_7529;

/**
 * Editor for a new note, titled by the agent the note will address. Only opens for a held quill with
 * an agent assigned and a selection active; a missing agent or selection earns a failure message.
 */
public class NoteEditScreen extends class_437 {
    private static final int MAX_WIDTH = 320;
    private static final int BOX_HEIGHT = 100;
    /**
     * This is the vertical gap between the bottom of the edit box and the row of buttons.
     */
    private static final int BUTTONS_OFFSET = 18;
    private final class_2561 target;
    /**
     * The edit box is created in the init method, which must run before rendering because the
     * render method reads the box's position.
     */
    private class_7529 editBox;

    /** Opens the editor for whatever the player is holding, or does nothing if that isn't usable. */
    public static void open(class_1657 player) {
        class_1799 quill = null;
        // The first hand in the enum's order that holds a quill is used; holding no quill returns
        // without any message.
        for (class_1268 hand : class_1268.values()) {
            if (player.method_5998(hand).method_31574(ClaudeCraft.QUILL)) {
                quill = player.method_5998(hand);
                break;
            }
        }
        if (quill == null) {
            return;
        }
        String agent = QuillData.getAgent(quill);
        if (agent == null) {
            player.method_7353(
                    class_2561.method_43471("claudecraft.quill.need_agent").method_27692(class_124.field_1061),
                    true
            );
            return;
        }
        class_3341 area = QuillData.getArea(quill);
        QuillData.SelectedEntity entity = QuillData.getEntity(quill);
        if (area == null && entity == null) {
            player.method_7353(
                    class_2561.method_43471("claudecraft.quill.need_selection").method_27692(class_124.field_1061),
                    true
            );
            return;
        }
        // When the quill has both an area and an entity selected, the area is used for the label.
        class_2561 target = area != null
                ? class_2561.method_43470(QuillItem.describe(area))
                : class_2561.method_43470(entity.name());
        class_310.method_1551().method_1507(new NoteEditScreen(agent, target));
    }

    private NoteEditScreen(String agent, class_2561 target) {
        super(class_2561.method_43469("claudecraft.note.screen.title", agent));
        this.target = target;
    }

    @Override
    protected void method_25426() {
        // The width is capped at 320 and leaves 20 pixels of margin on each side. A 300-wide
        // screen gives a width of 260 at x = 20, while a 600-wide screen gives 320 at x = 140.
        int width = Math.min(MAX_WIDTH, this.field_22789 - 40);
        int x = (this.field_22789 - width) / 2;
        // This centers the box, the gap and the 20-pixel buttons vertically, but never places them
        // above y = 50. For example, a height of 400 gives (400 - 100 - 18 - 20) / 2 = 131.
        int top = Math.max(50, (this.field_22790 - BOX_HEIGHT - BUTTONS_OFFSET - 20) / 2);
        editBox = new class_7529(
                this.field_22793, x, top, width, BOX_HEIGHT,
                class_2561.method_43471("claudecraft.note.screen.placeholder"), class_2561.method_43471("claudecraft.note.screen.text")
        );
        // The typing limit matches the length cap used when the text is written into the packet.
        editBox.method_44402(NoteNetworking.MAX_TEXT_LENGTH);
        method_37063(editBox);
        method_48265(editBox);

        // The two buttons split the width with a 4-pixel gap between them.
        int buttonWidth = (width - 4) / 2;
        method_37063(class_4185.method_46430(class_2561.method_43471("claudecraft.note.screen.save"), button -> save())
                .method_46434(x, top + BOX_HEIGHT + BUTTONS_OFFSET, buttonWidth, 20).method_46431());
        method_37063(class_4185.method_46430(class_5244.field_24335, button -> method_25419())
                .method_46434(x + buttonWidth + 4, top + BOX_HEIGHT + BUTTONS_OFFSET, buttonWidth, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context);
        int top = editBox.method_46427();
        // The title sits 28 pixels above the box and the target label 14 pixels above it; both are
        // drawn before the widgets, which super draws.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, top - 28, 0xFFFFFF);
        context.method_27534(this.field_22793, this.target, this.field_22789 / 2, top - 14, 0xA0A0A0);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while the editor is open.
        return false;
    }

    private void save() {
        String text = editBox.method_44405().strip();
        // Text that is empty or only whitespace is not sent, but the screen still closes.
        if (!text.isEmpty()) {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10788(text, NoteNetworking.MAX_TEXT_LENGTH);
            ClientPlayNetworking.send(NoteNetworking.CREATE_NOTE, buf);
        }
        method_25419();
    }
}
