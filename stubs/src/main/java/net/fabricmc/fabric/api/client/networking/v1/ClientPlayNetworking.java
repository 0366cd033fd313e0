// Stand-in for Fabric API's ClientPlayNetworking: custom payload channels on the client.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    /** Registers the receiver of a channel for every connection; false (the old one stays) when it had one. */
    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static PlayChannelHandler stubs_receiver(class_2960 channel) {
        return RECEIVERS.get(channel);
    }

    /** Sends the buffer's readable bytes to the server; throws IllegalStateException when not in a world. */
    public static void send(class_2960 channel, class_2540 buf) {
        class_634 handler = class_310.method_1551().stubs_networkHandler();
        if (handler == null) {
            throw new IllegalStateException("Cannot send " + channel + " while not in a world");
        }
        handler.stubs_sendPayload(channel, buf);
    }

    /** Handles one custom payload; called on the network thread, so the buffer is only valid inside. */
    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
