package k4k.claudecraft;

import k4k.claudecraft.mixin.ServerCommandSourceAccessor;

import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves the host player on the integrated server.
 */
public final class ServerHost {

    private ServerHost() {
    }

    /** The player who hosts this world, or null if none is online. */
    @Nullable
    public static class_3222 getPlayer(MinecraftServer server) {
        // Returns the first online player the server reports as host. With no such player online,
        // the result is null.
        for (class_3222 player : server.method_3760().method_14571()) {
            if (server.method_19466(player.method_7334())) {
                return player;
            }
        }
        return null;
    }

    /** True when the command source is the host player. */
    public static boolean isIssuedByHost(class_2168 source) {
        // The source's output decides, not its entity. Any output that is not a player, such as
        // the console or a command block, is never the host.
        return ((ServerCommandSourceAccessor) source).getOutput() instanceof class_3222 player
                && source.method_9211().method_19466(player.method_7334());
    }
}
