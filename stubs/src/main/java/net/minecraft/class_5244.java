// Stand-in for Minecraft 1.20.1's ScreenTexts (class_5244): shared button captions.
package net.minecraft;

public final class class_5244 {
    /** CANCEL. */
    public static final class_2561 field_24335 = class_2561.method_43471("gui.cancel");

    private class_5244() {
    }
}
