// Stand-in for Minecraft 1.20.1's OverlayTexture (class_4608): packs overlay texture coordinates.
package net.minecraft;

/** Overlay coordinates (hurt flash and white flash); the software renderer ignores them. */
public class class_4608 {
    /** No hurt tint, no white flash: u 0, v 10. */
    public static final int field_21444 = 10 << 16;

    private class_4608() {
    }
}
