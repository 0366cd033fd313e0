// Stand-in for Minecraft 1.20.1's ServerChunkManager (class_3215): chunk tickets and which chunks are loaded.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** A chunk is loaded while within the view distance of a player in the world or the radius of a live ticket. */
public class class_3215 {
    /** Chunks around each player that stay loaded; the stand-in's value, also the client's view distance. */
    public static final int VIEW_DISTANCE = 4;

    private final class_3218 world;
    private final Map<TicketKey, Long> tickets = new HashMap<>();
    private Set<Long> loaded = new HashSet<>();
    private long ticks;

    public class_3215(class_3218 world) {
        this.world = world;
    }

    private record TicketKey(class_3230<?> type, class_1923 pos, int radius, Object argument) {
    }

    /** addTicket: adding the same ticket again renews it; takes effect at the world's next tick. */
    public synchronized <T> void method_17297(class_3230<T> ticketType, class_1923 pos, int radius, T argument) {
        long expiry = ticketType.stubs_expiryTicks() > 0 ? ticks + ticketType.stubs_expiryTicks() : Long.MAX_VALUE;
        tickets.put(new TicketKey(ticketType, pos, radius, argument), expiry);
    }

    /** isChunkLoaded. */
    public synchronized boolean method_12123(int x, int z) {
        return loaded.contains(class_1923.method_8331(x, z));
    }

    /** Drops expired tickets and tells the world which chunks started or stopped being loaded. */
    public void stubs_tick() {
        Set<Long> wanted = new HashSet<>();
        synchronized (this) {
            ticks++;
            tickets.values().removeIf(expiry -> expiry < ticks);
            for (TicketKey ticket : tickets.keySet()) {
                addSquare(wanted, ticket.pos(), ticket.radius());
            }
        }
        for (class_3222 player : world.method_18456()) {
            addSquare(wanted, player.method_31476(), VIEW_DISTANCE);
        }
        Set<Long> before;
        synchronized (this) {
            before = loaded;
            loaded = wanted;
        }
        Set<Long> unloaded = new LinkedHashSet<>();
        for (long chunk : before) {
            if (!wanted.contains(chunk)) {
                unloaded.add(chunk);
            }
        }
        // All in one call, so the world goes through its entities once.
        if (!unloaded.isEmpty()) {
            world.stubs_unloadChunks(unloaded);
        }
        for (long chunk : wanted) {
            if (!before.contains(chunk)) {
                world.stubs_loadChunk(new class_1923(chunk));
            }
        }
    }

    /** The loaded chunks (as ChunkPos longs), copied. */
    public synchronized Set<Long> stubs_loadedChunks() {
        return new HashSet<>(loaded);
    }

    private static void addSquare(Set<Long> into, class_1923 center, int radius) {
        int r = Math.max(0, radius);
        for (int x = center.field_9181 - r; x <= center.field_9181 + r; x++) {
            for (int z = center.field_9180 - r; z <= center.field_9180 + r; z++) {
                into.add(class_1923.method_8331(x, z));
            }
        }
    }
}
