// Stand-in for Minecraft 1.20.1's EditBoxWidget (class_7529): a multi-line text box.
package net.minecraft;

import stubs.client.WidgetBase;

/** A text box the console types into with {@code !type}. */
public class class_7529 extends WidgetBase {
    private static final int BACKGROUND = 0xFF000000;
    private static final int TEXT_COLOR = 0xE0E0E0;
    private static final int PLACEHOLDER_COLOR = 0x707070;
    private final class_327 textRenderer;
    private final class_2561 placeholder;
    private final StringBuilder text = new StringBuilder();
    /** Vanilla's edit box has no limit until one is set. */
    private int maxLength = Integer.MAX_VALUE;

    public class_7529(class_327 textRenderer, int x, int y, int width, int height, class_2561 placeholder,
            class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
        this.placeholder = placeholder;
    }

    /** Limits the text length; longer text already typed is cut. */
    public void method_44402(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text.setLength(maxLength);
        }
    }

    /** The text typed so far. */
    public String method_44405() {
        return text.toString();
    }

    /** Types text at the end; "\n" starts a new line. Characters past the limit are dropped. */
    public void stubs_type(String typed) {
        int room = maxLength - text.length();
        text.append(typed, 0, Math.max(0, Math.min(room, typed.length())));
    }

    @Override
    public boolean stubs_acceptsText() {
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, BACKGROUND);
        boolean empty = text.length() == 0;
        // Each line is drawn on its own row, as the box wraps on newlines.
        String[] lines = (empty ? placeholder.getString() : text.toString()).split("\n", -1);
        int lineY = y + 4;
        for (String line : lines) {
            if (lineY + 9 > y + height) {
                break;
            }
            context.stubs_drawText(textRenderer, class_2561.method_43470(line), x + 4, lineY, empty ? PLACEHOLDER_COLOR : TEXT_COLOR);
            lineY += 9;
        }
    }

    @Override
    protected String kind() {
        return "text box";
    }

    @Override
    protected String state() {
        return " text=\"" + text.toString().replace("\n", "\\n") + "\"";
    }
}
