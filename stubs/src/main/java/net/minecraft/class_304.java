// Stand-in for Minecraft 1.20.1's KeyBinding (class_304): a named game action bound to a key.
package net.minecraft;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** A key binding; the console presses it with {@code !key <name>}. */
public class class_304 {
    private static final List<class_304> ALL = new CopyOnWriteArrayList<>();
    private final String translationKey;
    private final String boundKey;
    private volatile boolean pressed;
    /** Set by a console press, which lasts one client tick. */
    private volatile boolean releaseAfterTick;

    /** E.g. "key.sneak" bound to "key.keyboard.left.shift". */
    public class_304(String translationKey, String boundKey) {
        this.translationKey = translationKey;
        this.boundKey = boundKey;
        ALL.add(this);
    }

    /** Whether the key is held down. */
    public boolean method_1434() {
        return pressed;
    }

    /** Releases every key, so a held key does not carry over into what comes next. */
    public static void method_1437() {
        ALL.forEach(key -> key.pressed = key.releaseAfterTick = false);
    }

    /** The bound key's name for people, e.g. "Left Shift" for "key.keyboard.left.shift". */
    public class_2561 method_16007() {
        StringBuilder out = new StringBuilder();
        for (String word : boundKey.replaceFirst("^key\\.(keyboard|mouse)\\.", "").split("\\.")) {
            if (!word.isEmpty()) {
                out.append(out.length() > 0 ? " " : "").append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
            }
        }
        return class_2561.method_43470(out.toString());
    }

    public String stubs_translationKey() {
        return translationKey;
    }

    public void stubs_pressForOneTick() {
        this.pressed = true;
        this.releaseAfterTick = true;
    }

    /** Releases the keys pressed for one tick; the client calls it at the end of each tick. */
    public static void stubs_endTick() {
        ALL.stream().filter(key -> key.releaseAfterTick).forEach(key -> key.pressed = key.releaseAfterTick = false);
    }
}
