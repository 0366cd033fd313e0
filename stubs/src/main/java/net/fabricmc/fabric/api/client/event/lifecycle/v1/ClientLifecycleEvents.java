// Stand-in for Fabric API's ClientLifecycleEvents: client start and stop.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;

/** Fired by the stand-in client when it has started and when it begins to stop. */
public final class ClientLifecycleEvents {
    /** After the client is set up, before its first tick. */
    public static final Event<ClientStarted> CLIENT_STARTED = EventFactory.createArrayBacked(ClientStarted.class,
            listeners -> client -> {
                for (ClientStarted listener : listeners) {
                    listener.onClientStarted(client);
                }
            });

    /** When the client begins to stop, before the world is left. */
    public static final Event<ClientStopping> CLIENT_STOPPING = EventFactory.createArrayBacked(ClientStopping.class,
            listeners -> client -> {
                for (ClientStopping listener : listeners) {
                    listener.onClientStopping(client);
                }
            });

    private ClientLifecycleEvents() {
    }

    /** Listener for {@link #CLIENT_STARTED}. */
    @FunctionalInterface
    public interface ClientStarted {
        void onClientStarted(class_310 client);
    }

    /** Listener for {@link #CLIENT_STOPPING}. */
    @FunctionalInterface
    public interface ClientStopping {
        void onClientStopping(class_310 client);
    }
}
