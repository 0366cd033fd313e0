// Stand-in for Minecraft 1.20.1's ServerPlayerEntity (class_3222): a player on the server, with its connection.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import stubs.net.BlockUpdateS2C;
import stubs.net.ChatS2C;
import stubs.net.GameStateS2C;
import stubs.net.InventoryS2C;
import stubs.net.JoinS2C;
import stubs.net.PlayerPoseS2C;
import stubs.world.EntityTracker;

/** The server's player; what its client must know goes through {@link #field_13987}. */
public class class_3222 extends class_1657 implements class_2165 {
    /** networkHandler (set when the player connects). */
    public class_3244 field_13987;
    /** interactionManager. */
    public final class_3225 field_13974;
    private final EntityTracker tracker = new EntityTracker(this);
    private List<class_1799> sentInventory = List.of();
    private int sentSelected = -1;

    public class_3222(class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13974 = new class_3225(this);
    }

    /** getServerWorld. */
    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    /** Sends a packet to the player's client (dropped when not connected). */
    public void stubs_send(Object packet) {
        if (field_13987 != null) {
            field_13987.stubs_send(packet);
        }
    }

    /** sendMessage: a chat line for the player. */
    @Override
    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    /** sendMessage(text, overlay): chat, or the action bar when {@code overlay}. */
    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        stubs_send(new ChatS2C(message, overlay));
    }

    @Override
    public boolean method_9200() {
        return true;
    }

    @Override
    public boolean method_9202() {
        return true;
    }

    @Override
    public boolean method_9201() {
        return true;
    }

    /** getCommandSource: with the server's permission level for the profile; output is the player. */
    public class_2168 method_5671() {
        MinecraftServer server = method_5682();
        return new class_2168(this, method_19538(), new class_241(method_36455(), method_36454()), method_51469(),
                server.method_3835(method_7334()), method_7334().getName(), method_5477(), server, this);
    }

    /** sendAbilitiesUpdate: the flight abilities, with the current pose. */
    public void method_7355() {
        stubs_send(new PlayerPoseS2C(method_23317(), method_23318(), method_23321(), method_36454(), method_36455(),
                method_31549().field_7479, method_31549().field_7478));
    }

    public void stubs_applyMove(double x, double y, double z, float yaw, float pitch, boolean sneaking) {
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
        stubs_setSneaking(sneaking);
    }

    /** teleport(world, x, y, z, yaw, pitch). */
    public void method_14251(class_3218 targetWorld, double x, double y, double z, float yaw, float pitch) {
        method_48105(targetWorld, x, y, z, Set.of(), yaw, pitch);
    }

    /** teleport: the client also gets the new world (JoinS2C) when it changes, and the pose. */
    @Override
    public boolean method_48105(class_3218 world, double destX, double destY, double destZ, Set<class_2709> flags,
            float yaw, float pitch) {
        boolean moved = world != method_51469();
        super.method_48105(world, destX, destY, destZ, flags, yaw, pitch);
        if (moved) {
            tracker.clear();
            stubs_sendWorld();
        }
        method_7355();
        return true;
    }

    /** Sends the player's world: JoinS2C, changed blocks, clock and inventory. */
    public void stubs_sendWorld() {
        class_3218 world = method_51469();
        stubs_send(new JoinS2C(method_5628(), method_5667(), method_7334().getName(), world.method_27983(),
                method_23317(), method_23318(), method_23321(), method_36454(), method_36455()));
        for (Map.Entry<class_2338, class_2680> change : world.terrain.stubs_changes().entrySet()) {
            stubs_send(new BlockUpdateS2C(change.getKey(), change.getValue()));
        }
        sendClock();
        sentSelected = -1;
        stubs_syncInventory();
    }

    private void sendClock() {
        class_3218 world = method_51469();
        stubs_send(new GameStateS2C(world.method_8510(), world.method_8532(), world.method_8419(), world.method_8546()));
    }

    /** Once per server tick: entity tracking, the inventory if it changed, and the clock. */
    public void stubs_tickNetwork(long serverTick) {
        stubs_flushNetwork(serverTick);
        sendClock();
    }

    /** Sends entity and inventory changes right away (after a client packet was handled). */
    public void stubs_flushNetwork(long serverTick) {
        if (field_13987 != null && !method_31481()) {
            tracker.tick(serverTick);
            stubs_syncInventory();
        }
    }

    /** Sends the inventory when it differs from what the client was last sent. */
    public void stubs_syncInventory() {
        if (!stubs_inventory().stubs_sameAs(sentInventory, sentSelected)) {
            sentInventory = stubs_inventory().stubs_copyMain();
            sentSelected = stubs_inventory().stubs_selected();
            // Shared with the packet: the copy is only ever replaced, never changed, and the client copies its stacks.
            stubs_send(new InventoryS2C(sentInventory, sentSelected));
        }
    }
}
