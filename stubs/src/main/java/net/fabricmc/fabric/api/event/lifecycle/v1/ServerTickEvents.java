// Stand-in for Fabric API's ServerTickEvents: fired by the stand-in server around every tick.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;

/** Per-tick server events, fired on the server thread. */
public final class ServerTickEvents {
    private ServerTickEvents() {
    }

    /** Before the worlds tick. */
    public static final Event<StartTick> START_SERVER_TICK = EventFactory.createArrayBacked(StartTick.class,
            listeners -> server -> {
                for (StartTick l : listeners) {
                    l.onStartTick(server);
                }
            });

    /** After the worlds ticked. */
    public static final Event<EndTick> END_SERVER_TICK = EventFactory.createArrayBacked(EndTick.class,
            listeners -> server -> {
                for (EndTick l : listeners) {
                    l.onEndTick(server);
                }
            });

    /** Listener for {@link #START_SERVER_TICK}. */
    @FunctionalInterface
    public interface StartTick {
        void onStartTick(MinecraftServer server);
    }

    /** Listener for {@link #END_SERVER_TICK}. */
    @FunctionalInterface
    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }
}
