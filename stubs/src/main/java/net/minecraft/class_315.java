// Stand-in for Minecraft 1.20.1's GameOptions (class_315): the client's settings and key bindings.
package net.minecraft;

import java.util.List;

/** The client's options, kept in memory (the stand-in writes no options.txt). */
public class class_315 {
    /** Smallest and largest view distance, in chunks. */
    private static final int MIN_VIEW_DISTANCE = 2;
    private static final int MAX_VIEW_DISTANCE = 32;

    public final class_304 field_1832 = new class_304("key.sneak", "key.keyboard.left.shift");
    public boolean field_1837 = true;
    public boolean field_1842;
    /** Vertical field of view in degrees. */
    public double stubs_fov = 70.0;
    private class_5498 perspective = class_5498.field_26664;
    /** The stand-in has no options screen, so the view distance stays at its default. */
    private final int viewDistance = 4;

    /** Sets the camera perspective. */
    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }

    /** The camera perspective. */
    public class_5498 method_31044() {
        return perspective;
    }

    /** The view distance in chunks, kept within 2..32. */
    public int method_38521() {
        return Math.max(MIN_VIEW_DISTANCE, Math.min(MAX_VIEW_DISTANCE, viewDistance));
    }

    /** Every key binding, for the console's {@code !key}. */
    public List<class_304> stubs_keys() {
        return List.of(field_1832);
    }
}
