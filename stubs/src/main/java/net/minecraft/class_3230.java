// Stand-in for Minecraft 1.20.1's ChunkTicketType (class_3230): a kind of chunk ticket with its expiry.
package net.minecraft;

import java.util.Comparator;

/** Tickets are told apart by equals, so no argument comparator is needed. */
public class class_3230<T> {
    private final long expiryTicks;

    private class_3230(long expiryTicks) {
        this.expiryTicks = expiryTicks;
    }

    /** create: a ticket kind; the name is unused. */
    public static <T> class_3230<T> method_20628(String name, Comparator<T> argumentComparator, int expiryTicks) {
        return new class_3230<>(expiryTicks);
    }

    /** Ticks a ticket lives after it was (re-)added; 0 or less means until removed. */
    public long stubs_expiryTicks() {
        return expiryTicks;
    }
}
