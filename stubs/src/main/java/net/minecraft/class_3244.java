// Stand-in for Minecraft 1.20.1's ServerPlayNetworkHandler (class_3244): a player's connection on the server side.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import java.util.function.Function;

import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import stubs.net.AttackBlockC2S;
import stubs.net.AttackEntityC2S;
import stubs.net.ChatCommandC2S;
import stubs.net.Connection;
import stubs.net.CustomPayload;
import stubs.net.DisconnectC2S;
import stubs.net.GiveC2S;
import stubs.net.PlayerMoveC2S;
import stubs.net.SpawnEntityC2S;
import stubs.net.UseBlockC2S;
import stubs.net.UseEntityC2S;
import stubs.net.UseItemC2S;
import stubs.world.EntityHit;
import stubs.world.Stacks;

/** Custom payloads go to Fabric's receivers on the network thread (as in Fabric), the rest to the server thread. */
public class class_3244 {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerPlayNetworkHandler");

    /** player. */
    public final class_3222 field_14140;
    private final MinecraftServer server;
    private final Connection connection;
    private final PacketSender sender;

    public class_3244(MinecraftServer server, Connection connection, class_3222 player) {
        this.server = server;
        this.connection = connection;
        this.field_14140 = player;
        this.sender = (channel, buf) -> ServerPlayNetworking.send(player, channel, buf);
        player.field_13987 = this;
        connection.setServerListener(this::onPacket);
    }

    /** getPlayer. */
    public class_3222 method_32311() {
        return field_14140;
    }

    public Connection stubs_connection() {
        return connection;
    }

    /** Sends custom payloads back to this player. */
    public PacketSender stubs_sender() {
        return sender;
    }

    public void stubs_send(Object packet) {
        connection.sendToClient(packet);
    }

    /** On the network thread. */
    private void onPacket(Object packet) {
        if (packet instanceof CustomPayload payload) {
            ServerPlayNetworking.stubs_receive(server, this, payload);
        } else if (packet instanceof DisconnectC2S) {
            server.execute(() -> server.stubs_disconnect(field_14140));
        } else {
            server.execute(() -> {
                handle(packet);
                // What the packet changed reaches the client now, not only at the next tick.
                field_14140.stubs_flushNetwork(server.method_3780());
            });
        }
    }

    /** On the server thread; player actions fire their Fabric callback first. */
    private void handle(Object packet) {
        class_3222 player = field_14140;
        class_3218 world = player.method_51469();
        if (packet instanceof PlayerMoveC2S move) {
            // Moves are applied as sent, unlike the game, which checks each move (for example, one
            // too fast or too far) before it accepts it.
            player.stubs_applyMove(move.x(), move.y(), move.z(), move.yaw(), move.pitch(), move.sneaking());
        } else if (packet instanceof ChatCommandC2S chat) {
            server.method_3734().stubs_execute(player.method_5671(), chat.command());
        } else if (packet instanceof AttackBlockC2S attack) {
            if (AttackBlockCallback.EVENT.invoker().interact(player, world, class_1268.MAIN_HAND, attack.pos(),
                    attack.side()) == class_1269.field_5811 && canMine(world, attack.pos())) {
                // The block turns to air at the first attack packet, with no breaking progress,
                // unlike survival in the game, where a block that does not break instantly needs
                // time to mine.
                world.method_8501(attack.pos(), class_2246.field_10124.method_9564());
            }
        } else if (packet instanceof UseBlockC2S use) {
            // Only the callback: the stand-in's blocks have no use action and it places no blocks.
            class_2338 pos = use.pos();
            class_2350 side = use.side();
            class_3965 hit = new class_3965(new class_243(pos.method_10263() + 0.5 + side.getOffsetX() * 0.5,
                    pos.method_10264() + 0.5 + side.getOffsetY() * 0.5, pos.method_10260() + 0.5 + side.getOffsetZ() * 0.5),
                    side, pos, false);
            eachHand(hand -> UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit));
        } else if (packet instanceof AttackEntityC2S attack) {
            class_1297 target = world.method_8469(attack.id());
            if (target != null && target != player && AttackEntityCallback.EVENT.invoker().interact(player, world,
                    class_1268.MAIN_HAND, target, new EntityHit()) == class_1269.field_5811 && target.method_5863()) {
                // Damage is a fixed 1, unlike the game, where the attack's damage comes from the
                // player's attributes and held item.
                target.method_5643(new class_1282("player", player), 1.0F);
            }
        } else if (packet instanceof UseEntityC2S use) {
            class_1297 target = world.method_8469(use.id());
            if (target != null && target != player) {
                eachHand(hand -> UseEntityCallback.EVENT.invoker().interact(player, world, hand, target,
                        new EntityHit()));
            }
        } else if (packet instanceof UseItemC2S) {
            // Only the Fabric callback runs: unlike the game, a PASS from every hand does not go
            // on to the item's own use action.
            eachHand(hand -> UseItemCallback.EVENT.invoker().interact(player, world, hand).method_5467());
        } else if (packet instanceof GiveC2S give) {
            Stacks.give(player, Stacks.item(give.item()), Math.max(1, give.count()));
        } else if (packet instanceof SpawnEntityC2S spawn) {
            class_1297 entity = class_1299.stubs_create(spawn.type(), world);
            if (entity == null) {
                player.method_43496(class_2561.method_43470("Cannot spawn " + spawn.type()));
                return;
            }
            entity.method_5808(spawn.x(), spawn.y(), spawn.z(), class_3532.method_15393(player.method_36454() + 180.0F),
                    0.0F);
            world.method_8649(entity);
        } else {
            LOGGER.warn("Unhandled packet {}", packet.getClass().getSimpleName());
        }
    }

    /** Offers the action to each hand in turn until one does not PASS. */
    private static void eachHand(Function<class_1268, class_1269> action) {
        for (class_1268 hand : class_1268.values()) {
            if (action.apply(hand) != class_1269.field_5811) {
                return;
            }
        }
    }

    /** The game's own attack mines the block unless it is air, the mode forbids it or the held item may not. */
    private boolean canMine(class_3218 world, class_2338 pos) {
        class_3222 player = field_14140;
        class_2680 state = world.method_8320(pos);
        class_1934 mode = player.field_13974.method_14257();
        if (state.method_26215() || mode == class_1934.ADVENTURE || mode == class_1934.SPECTATOR
                || state.method_26204() == class_2246.field_9987 && mode != class_1934.CREATIVE) {
            return false;
        }
        class_1799 held = player.method_6047();
        return held.method_7960() || held.method_7909().method_7885(state, world, pos, player);
    }
}
