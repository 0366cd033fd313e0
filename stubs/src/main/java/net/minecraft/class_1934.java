// Stand-in for Minecraft 1.20.1's GameMode (class_1934): survival, creative, adventure or spectator.
package net.minecraft;

import java.util.Locale;

public enum class_1934 {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR;

    /** getName: the lower-case id, e.g. "creative". */
    public String method_8381() {
        return name().toLowerCase(Locale.ROOT);
    }
}
