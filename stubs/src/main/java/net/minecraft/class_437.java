// Stand-in for Minecraft 1.20.1's Screen (class_437): a full-window GUI with widgets, opened by the client.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** A screen: title, size, children; laid out by {@link #method_25426()} whenever it is opened. */
public abstract class class_437 implements class_4068 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    @Nullable
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 stubs_title() {
        return field_22785;
    }

    /** Sizes the screen to the window and lays it out again from scratch; called by the client's setScreen. */
    public final void stubs_init(class_310 client, int width, int height) {
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
    }

    /** Adds the screen's widgets; runs on every open. */
    protected abstract void method_25426();

    /** Closes the screen, returning to the game. */
    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    /** Whether the game pauses while this screen is open (in singleplayer). */
    public boolean method_25421() {
        return true;
    }

    /** Adds a widget that is both drawn and reachable (clicked, typed into). */
    protected <T extends class_364 & class_4068> T method_37063(T element) {
        children.add(element);
        return element;
    }

    /** setInitialFocus: moves the keyboard focus, as a click on the element would (public so the console can). */
    public void method_48265(class_364 element) {
        this.focused = element;
    }

    /** Darkens the world behind the screen. */
    public void method_25420(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Every child was added as a drawable too.
        for (class_364 child : children) {
            ((class_4068) child).method_25394(context, mouseX, mouseY, delta);
        }
    }

    public List<class_364> stubs_children() {
        return children;
    }

    @Nullable
    public class_364 stubs_focused() {
        return focused;
    }
}
