// Stand-in for Minecraft 1.20.1's ClickableWidget: the shared position, size and label of buttons and text boxes.
package stubs.client;

import net.minecraft.class_2561;
import net.minecraft.class_364;
import net.minecraft.class_4068;

public abstract class WidgetBase implements class_364, class_4068 {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected final class_2561 message;

    protected WidgetBase(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** getY: the top edge, in GUI pixels. */
    public int method_46427() {
        return y;
    }

    public class_2561 stubs_message() {
        return message;
    }

    /** One line for the console's {@code !screen}: kind, label, state and bounds. */
    public String stubs_describe() {
        return kind() + " \"" + message.getString() + "\"" + state() + " at " + x + "," + y + " " + width + "x" + height;
    }

    /** The kind the console shows, e.g. "button". */
    protected abstract String kind();

    /** Extra state the console shows (e.g. the typed text). */
    protected String state() {
        return "";
    }
}
