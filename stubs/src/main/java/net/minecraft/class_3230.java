// Stand-in for Minecraft 1.20.1's ChunkTicketType (class_3230): a kind of chunk ticket with its expiry.
package net.minecraft;

import java.util.Comparator;

/**
 * A ticket kind: tickets of this kind expire {@code expiryTicks} after they were last added
 * (0 = never). Tickets are told apart by type, position, radius and argument (equals), so the
 * argument comparator the game uses for ordering is not needed.
 */
public class class_3230<T> {
    private final String name;
    private final long expiryTicks;

    private class_3230(String name, long expiryTicks) {
        this.name = name;
        this.expiryTicks = expiryTicks;
    }

    /** create: a ticket kind. */
    public static <T> class_3230<T> method_20628(String name, Comparator<T> argumentComparator, int expiryTicks) {
        return new class_3230<>(name, expiryTicks);
    }

    /** Ticks a ticket lives after it was (re-)added; 0 or less means until removed. */
    public long stubs_expiryTicks() {
        return expiryTicks;
    }

    @Override
    public String toString() {
        return name;
    }
}
