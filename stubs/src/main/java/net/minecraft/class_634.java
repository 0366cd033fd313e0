// Stand-in for Minecraft 1.20.1's ClientPlayNetworkHandler (class_634): the client end of the connection; applies server packets.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import stubs.net.BlockUpdateS2C;
import stubs.net.ChatS2C;
import stubs.net.Connection;
import stubs.net.CustomPayload;
import stubs.net.DisconnectS2C;
import stubs.net.EntityDataS2C;
import stubs.net.EntityMoveS2C;
import stubs.net.EntityRemoveS2C;
import stubs.net.EntitySpawnS2C;
import stubs.net.GameStateS2C;
import stubs.net.InventoryS2C;
import stubs.net.JoinS2C;
import stubs.net.PlayerMoveC2S;
import stubs.net.PlayerPoseS2C;

/** Custom payloads go to their Fabric receiver on the network thread (as in Fabric); other packets are applied on the client thread. */
public class class_634 {
    private static final Logger LOGGER = LoggerFactory.getLogger("ClientPlayNetworkHandler");
    /** Entity moves from the server glide over this many ticks, as vanilla's tracked moves do. */
    private static final int INTERPOLATION_STEPS = 3;

    private final class_310 client;
    private final Connection connection;
    private final PacketSender sender = this::stubs_sendPayload;
    private volatile boolean closed;

    public class_634(class_310 client, Connection connection) {
        this.client = client;
        this.connection = connection;
        connection.setClientListener(this::stubs_receive);
    }

    public void stubs_send(Object packet) {
        connection.sendToServer(packet);
    }

    /** Sends the buffer's readable bytes. */
    public void stubs_sendPayload(class_2960 channel, class_2540 buf) {
        stubs_send(CustomPayload.of(channel, buf));
    }

    /** Reports the player's pose and sneaking. */
    public void stubs_sendMove(class_746 player) {
        stubs_send(new PlayerMoveC2S(player.method_23317(), player.method_23318(), player.method_23321(),
                player.method_36454(), player.method_36455(), player.method_5715()));
    }

    /** Every packet from the server arrives here, on the network thread. */
    public void stubs_receive(Object packet) {
        if (!(packet instanceof CustomPayload payload)) {
            client.execute(() -> apply(packet));
            return;
        }
        ClientPlayNetworking.PlayChannelHandler receiver = ClientPlayNetworking.stubs_receiver(payload.channel());
        if (receiver == null) {
            LOGGER.warn("No client receiver for channel {}", payload.channel());
        } else {
            receiver.receive(client, this, payload.buffer(), sender);
        }
    }

    private void apply(Object packet) {
        class_638 world = client.field_1687;
        class_746 player = client.field_1724;
        if (closed) {
            return;
        }
        if (packet instanceof JoinS2C join) {
            onJoin(join, player);
        } else if (packet instanceof ChatS2C chat) {
            client.stubs_showMessage(chat.text(), chat.overlay());
        } else if (packet instanceof DisconnectS2C) {
            stubs_disconnect();
        } else if (world == null || player == null) {
            // Not in a world yet: nothing to apply the packet to.
            return;
        } else if (packet instanceof EntitySpawnS2C spawn) {
            onSpawn(spawn, world);
        } else if (packet instanceof EntityMoveS2C move) {
            class_1297 entity = world.method_8469(move.id());
            // The player's own pose comes only from PlayerPoseS2C, so the console's moves are not undone.
            if (entity != null && entity != player) {
                entity.method_5759(move.x(), move.y(), move.z(), move.yaw(), move.pitch(), INTERPOLATION_STEPS, true);
            }
        } else if (packet instanceof EntityDataS2C data) {
            class_1297 entity = world.method_8469(data.id());
            if (entity != null) {
                entity.method_5665(data.customName());
            }
        } else if (packet instanceof EntityRemoveS2C remove) {
            world.stubs_removeEntity(remove.id());
        } else if (packet instanceof BlockUpdateS2C update) {
            world.method_8501(update.pos(), update.state());
        } else if (packet instanceof PlayerPoseS2C pose) {
            // A teleport: no glide from the old place.
            player.method_5808(pose.x(), pose.y(), pose.z(), pose.yaw(), pose.pitch());
            player.method_31549().field_7479 = pose.flying();
            player.method_31549().field_7478 = pose.allowFlying();
        } else if (packet instanceof GameStateS2C state) {
            world.stubs_setGameState(state.time(), state.timeOfDay(), state.raining(), state.thundering());
        } else if (packet instanceof InventoryS2C inventory) {
            List<class_1799> main = inventory.main();
            for (int slot = 0; slot < main.size(); slot++) {
                // Copies, so the client's stacks never share NBT with the server's.
                player.stubs_inventory().stubs_set(slot, main.get(slot).method_7972());
            }
            player.stubs_inventory().stubs_select(inventory.selected());
        } else {
            LOGGER.warn("Unhandled packet {}", packet.getClass().getSimpleName());
        }
    }

    /** The player entered a world (on join, and again on a change of dimension). */
    private void onJoin(JoinS2C join, class_746 old) {
        class_638 world = new class_638(client, join.world());
        class_746 player = new class_746(world, new GameProfile(join.uuid(), join.name()));
        player.method_5838(join.playerId());
        player.method_5826(join.uuid());
        player.method_5808(join.x(), join.y(), join.z(), join.yaw(), join.pitch());
        if (old != null) {
            // A change of dimension keeps what the player carries and how it moves.
            player.stubs_inventory().stubs_copyFrom(old.stubs_inventory());
            player.method_31549().field_7479 = old.method_31549().field_7479;
            player.method_31549().field_7478 = old.method_31549().field_7478;
            player.stubs_setSneaking(old.method_5715());
        }
        world.stubs_addEntity(player);
        client.field_1687 = world;
        client.field_1724 = player;
        client.method_1504(player);
    }

    private void onSpawn(EntitySpawnS2C spawn, class_638 world) {
        class_1297 entity = class_1299.stubs_create(spawn.type(), world);
        // The saved data first (name, custom fields), then the packet's id, UUID and pose win.
        entity.method_5651(spawn.nbt());
        entity.method_5838(spawn.id());
        entity.method_5826(spawn.uuid());
        entity.method_5808(spawn.x(), spawn.y(), spawn.z(), spawn.yaw(), spawn.pitch());
        world.stubs_addEntity(entity);
    }

    /** Leaves the world (once; on the client thread): the Fabric disconnect event, then the client's world and player are cleared. */
    public void stubs_disconnect() {
        if (closed) {
            return;
        }
        closed = true;
        connection.disconnect();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, client);
        client.field_1687 = null;
        client.field_1724 = null;
        client.method_1504(null);
        client.method_1507(null);
        if (client.stubs_networkHandler() == this) {
            client.stubs_setNetworkHandler(null);
        }
    }
}
