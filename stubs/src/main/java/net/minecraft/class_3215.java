// Stand-in for Minecraft 1.20.1's ServerChunkManager (class_3215): chunk tickets and which chunks are loaded.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A chunk is loaded while it is within the view distance of a player in the world, or within the
 * radius of a live ticket. Tickets expire after their type's expiry ticks unless added again.
 * {@link #stubs_tick()} applies the changes: newly loaded chunks get their saved entities back,
 * chunks that stop being loaded have theirs saved and removed (see class_3218).
 */
public class class_3215 extends class_2802 {
    /** Chunks around each player that stay loaded. */
    public static final int VIEW_DISTANCE = 4;

    private final class_3218 world;
    private final Map<TicketKey, Long> tickets = new HashMap<>();
    private Set<Long> loaded = new HashSet<>();
    private long ticks;

    /** The chunk manager of the world. */
    public class_3215(class_3218 world) {
        this.world = world;
    }

    private record TicketKey(class_3230<?> type, long pos, int radius, Object argument) {
    }

    /**
     * addTicket: keeps the chunks within {@code radius} of {@code pos} loaded until the ticket
     * expires; adding the same ticket again renews it. Takes effect at the world's next tick.
     */
    public synchronized <T> void method_17297(class_3230<T> ticketType, class_1923 pos, int radius, T argument) {
        long expiry = ticketType.stubs_expiryTicks() > 0 ? ticks + ticketType.stubs_expiryTicks() : Long.MAX_VALUE;
        tickets.put(new TicketKey(ticketType, pos.method_8324(), radius, argument), expiry);
    }

    /** isChunkLoaded. */
    @Override
    public synchronized boolean method_12123(int x, int z) {
        return loaded.contains(class_1923.method_8331(x, z));
    }

    /**
     * Drops expired tickets and works out the loaded chunks again; tells the world which chunks
     * started and stopped being loaded.
     */
    public void stubs_tick() {
        Set<Long> wanted = new HashSet<>();
        synchronized (this) {
            ticks++;
            Iterator<Map.Entry<TicketKey, Long>> it = tickets.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<TicketKey, Long> ticket = it.next();
                if (ticket.getValue() < ticks) {
                    it.remove();
                } else {
                    class_1923 center = new class_1923(ticket.getKey().pos());
                    addSquare(wanted, center.field_9181, center.field_9180, ticket.getKey().radius());
                }
            }
        }
        for (class_3222 player : world.method_18456()) {
            class_1923 center = player.method_31476();
            addSquare(wanted, center.field_9181, center.field_9180, VIEW_DISTANCE);
        }
        Set<Long> before;
        synchronized (this) {
            before = loaded;
            loaded = wanted;
        }
        for (long chunk : before) {
            if (!wanted.contains(chunk)) {
                world.stubs_unloadChunk(new class_1923(chunk));
            }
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

    private static void addSquare(Set<Long> into, int cx, int cz, int radius) {
        int r = Math.max(0, radius);
        for (int x = cx - r; x <= cx + r; x++) {
            for (int z = cz - r; z <= cz + r; z++) {
                into.add(class_1923.method_8331(x, z));
            }
        }
    }

    @Override
    public String toString() {
        return "ServerChunkManager[" + world.method_27983() + ", loaded=" + loaded.size() + "]";
    }
}
