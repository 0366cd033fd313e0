// Stand-in for Minecraft 1.20.1's EditBoxWidget (class_7529): a multi-line text box.
package net.minecraft;

import stubs.client.WidgetBase;

/** A text box the console types into with {@code !type}. */
public class class_7529 extends WidgetBase {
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
        text.setLength(Math.min(text.length(), maxLength));
    }

    /** The text typed so far. */
    public String method_44405() {
        return text.toString();
    }

    /** Types text at the end; "\n" starts a new line. Characters past the limit are dropped. */
    public void stubs_type(String typed) {
        text.append(typed, 0, Math.max(0, Math.min(maxLength - text.length(), typed.length())));
    }

    @Override
    public boolean stubs_acceptsText() {
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        boolean empty = text.length() == 0;
        int lineY = y + 4;
        // One row per line, as the box wraps on newlines.
        for (String line : (empty ? placeholder.getString() : text.toString()).split("\n", -1)) {
            if (lineY + 9 > y + height) {
                break;
            }
            context.stubs_drawText(textRenderer, class_2561.method_43470(line), x + 4, lineY, empty ? 0x707070 : 0xE0E0E0);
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
