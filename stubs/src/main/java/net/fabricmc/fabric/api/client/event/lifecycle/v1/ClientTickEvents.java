// Stand-in for Fabric API's ClientTickEvents: the start and end of each client tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;

/** Fired on the client thread around every client tick (20 per second). */
public final class ClientTickEvents {
    /** Before the tick's world update. */
    public static final Event<StartTick> START_CLIENT_TICK = EventFactory.createArrayBacked(StartTick.class,
            listeners -> client -> {
                for (StartTick listener : listeners) {
                    listener.onStartTick(client);
                }
            });

    /** After the tick's world update. */
    public static final Event<EndTick> END_CLIENT_TICK = EventFactory.createArrayBacked(EndTick.class,
            listeners -> client -> {
                for (EndTick listener : listeners) {
                    listener.onEndTick(client);
                }
            });

    private ClientTickEvents() {
    }

    /** Listener for {@link #START_CLIENT_TICK}. */
    @FunctionalInterface
    public interface StartTick {
        void onStartTick(class_310 client);
    }

    /** Listener for {@link #END_CLIENT_TICK}. */
    @FunctionalInterface
    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
