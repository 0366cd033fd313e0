// Stand-in for the game's network connection: an in-memory pipe between the integrated server and the client.
package stubs.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Packets are the records in this package; one thread per direction delivers them in order, as a socket would. */
public class Connection {
    private static final Logger LOGGER = LoggerFactory.getLogger("Connection");

    private final ExecutorService toClient = Executors.newSingleThreadExecutor(r -> thread(r, "Netty Client IO"));
    private final ExecutorService toServer = Executors.newSingleThreadExecutor(r -> thread(r, "Netty Server IO"));
    private volatile Consumer<Object> clientListener = packet -> { };
    private volatile Consumer<Object> serverListener = packet -> { };
    private volatile boolean open = true;

    private static Thread thread(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** Queues a packet for the client listener; dropped once closed. */
    public void sendToClient(Object packet) {
        if (open) {
            deliver(toClient, packet, () -> clientListener);
        }
    }

    /** Queues a packet for the server listener. */
    public void sendToServer(Object packet) {
        if (open) {
            deliver(toServer, packet, () -> serverListener);
        }
    }

    public void setClientListener(Consumer<Object> listener) {
        this.clientListener = listener;
    }

    public void setServerListener(Consumer<Object> listener) {
        this.serverListener = listener;
    }

    /** Closes the pipe: each side gets a Disconnect packet after those already queued. */
    public synchronized void disconnect() {
        if (!open) {
            return;
        }
        open = false;
        deliver(toClient, new DisconnectS2C(), () -> clientListener);
        deliver(toServer, new DisconnectC2S(), () -> serverListener);
        // Lets the queued packets drain, then frees the threads.
        toClient.shutdown();
        toServer.shutdown();
    }

    private static void deliver(ExecutorService executor, Object packet, Supplier<Consumer<Object>> listener) {
        try {
            executor.execute(() -> {
                try {
                    listener.get().accept(packet);
                } catch (Throwable t) {
                    LOGGER.error("Error handling packet {}", packet.getClass().getSimpleName(), t);
                }
            });
        } catch (RejectedExecutionException e) {
            // The connection closed between the check and the send.
        }
    }
}
