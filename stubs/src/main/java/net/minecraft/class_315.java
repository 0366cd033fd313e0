// Stand-in for Minecraft 1.20.1's GameOptions (class_315): the client's settings and key bindings.
package net.minecraft;

import java.util.List;

/** Kept in memory (the stand-in writes no options.txt). */
public class class_315 {
    public final class_304 field_1832 = new class_304("key.sneak", "key.keyboard.left.shift");
    public boolean field_1837 = true;
    public boolean field_1842;
    /** Vertical field of view in degrees. */
    public double stubs_fov = 70.0;
    private class_5498 perspective = class_5498.field_26664;

    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }

    public class_5498 method_31044() {
        return perspective;
    }

    /** The view distance in chunks: the stand-in's own fixed value (it has no options screen), shared with the server. */
    public int method_38521() {
        return class_3215.VIEW_DISTANCE;
    }

    public List<class_304> stubs_keys() {
        return List.of(field_1832);
    }
}
