// Stand-in for Fabric API's ServerPlayNetworking: custom payloads between the integrated server and its clients.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import stubs.net.CustomPayload;

public final class ServerPlayNetworking {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerPlayNetworking");
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    /** False (the old one stays) when the channel has a receiver. */
    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /** Sends the buffer's readable bytes (dropped when not connected). */
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        player.stubs_send(CustomPayload.of(channel, buf));
    }

    /** Hands a payload from a player's client to the channel's receiver, on the network thread as Fabric does. */
    public static void stubs_receive(MinecraftServer server, class_3244 handler, CustomPayload payload) {
        PlayChannelHandler receiver = RECEIVERS.get(payload.channel());
        if (receiver == null) {
            LOGGER.warn("No server receiver for channel {}", payload.channel());
            return;
        }
        receiver.receive(server, handler.field_14140, handler, payload.buffer(), handler.stubs_sender());
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf,
                PacketSender responseSender);
    }
}
