// Stand-in for Minecraft 1.20.1's GameMode (class_1934): survival, creative, adventure or spectator.
package net.minecraft;

import java.util.Locale;

/** A player's game mode. */
public enum class_1934 {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR;

    /** getName: the lower-case id, e.g. "creative". */
    public String method_8381() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** The mode with the id, or {@code fallback}. */
    public static class_1934 stubs_byName(String name, class_1934 fallback) {
        for (class_1934 mode : values()) {
            if (mode.method_8381().equals(name)) {
                return mode;
            }
        }
        return fallback;
    }

    /** Modes in which players may fly. */
    public boolean stubs_allowsFlying() {
        return this == CREATIVE || this == SPECTATOR;
    }
}
