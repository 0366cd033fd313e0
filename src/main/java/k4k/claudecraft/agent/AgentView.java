package k4k.claudecraft.agent;

import k4k.claudecraft.ClaudeCraft;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Server-to-client hand-off that points a player's view at an agent.
 */
public final class AgentView {
    /** Server → client: the agent's entity id follows as a var-int. */
    public static final class_2960 VIEW_AGENT = ClaudeCraft.id("view_agent");

    private AgentView() {}

    /** Point the player's view at an agent entity. */
    public static void send(class_3222 player, AgentEntity agent) {
        class_2540 buf = PacketByteBufs.create();
        // Writes the entity id as a var-int, the only field of VIEW_AGENT. The client must read it
        // the same way.
        buf.method_10804(agent.method_5628());
        ServerPlayNetworking.send(player, VIEW_AGENT, buf);
    }
}
