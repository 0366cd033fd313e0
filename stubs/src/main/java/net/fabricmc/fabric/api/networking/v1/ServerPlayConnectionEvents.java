// Stand-in for Fabric API's ServerPlayConnectionEvents: fired when a player joins or leaves the server.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/** Player connection events, fired on the server thread. */
public final class ServerPlayConnectionEvents {
    private ServerPlayConnectionEvents() {
    }

    /** The player is in the world and can receive packets. */
    public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class,
            listeners -> (handler, sender, server) -> {
                for (Join l : listeners) {
                    l.onPlayReady(handler, sender, server);
                }
            });

    /** The player's connection closed; the player is still in the world. */
    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class,
            listeners -> (handler, server) -> {
                for (Disconnect l : listeners) {
                    l.onPlayDisconnect(handler, server);
                }
            });

    /** Listener for {@link #JOIN}. */
    @FunctionalInterface
    public interface Join {
        void onPlayReady(class_3244 handler, PacketSender sender, MinecraftServer server);
    }

    /** Listener for {@link #DISCONNECT}. */
    @FunctionalInterface
    public interface Disconnect {
        void onPlayDisconnect(class_3244 handler, MinecraftServer server);
    }
}
