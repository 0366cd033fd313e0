// Stand-in for Minecraft 1.20.1's ServerCommandSource (class_2168): who runs a command, where, and where its feedback goes.
package net.minecraft;

import com.mojang.brigadier.ResultConsumer;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * The source of a server-side command: an output for feedback, a position, rotation and world,
 * a permission level, names, the server and the executing entity (may be null), plus an optional
 * consumer told about each command's result. Instances are immutable; the {@code with...} members
 * return modified copies.
 */
public class class_2168 implements class_2172 {

    /** Thrown by {@link #method_9207()} when the source is not a player. */
    private static final SimpleCommandExceptionType REQUIRES_PLAYER =
        new SimpleCommandExceptionType(class_2561.method_43471("permissions.requires.player"));

    /** Permission level an operator needs to see feedback broadcast to ops. */
    private static final int OP_LEVEL = 2;

    // Not final and named exactly so: the ServerCommandSourceAccessor mixin reads it by this name.
    private class_2165 field_9819;
    private final class_243 position;
    private final class_241 rotation;
    private final class_3218 world;
    private final int level;
    private final String name;
    private final class_2561 displayName;
    private final MinecraftServer server;
    private final class_1297 entity;
    private final ResultConsumer<class_2168> consumer;

    /** A source with no result consumer; {@code entity} may be null (e.g. the console). */
    public class_2168(class_2165 output, class_243 pos, class_241 rot, class_3218 world, int level, String name,
                      class_2561 displayName, MinecraftServer server, class_1297 entity) {
        this(output, pos, rot, world, level, name, displayName, server, entity, null);
    }

    private class_2168(class_2165 output, class_243 pos, class_241 rot, class_3218 world, int level, String name,
                       class_2561 displayName, MinecraftServer server, class_1297 entity,
                       ResultConsumer<class_2168> consumer) {
        this.field_9819 = output;
        this.position = pos;
        this.rotation = rot;
        this.world = world;
        this.level = level;
        this.name = name;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.consumer = consumer;
    }

    /** withLevel: the same source at another permission level. */
    public class_2168 method_9206(int level) {
        return level == this.level ? this : new class_2168(field_9819, position, rotation, world, level, name,
            displayName, server, entity, consumer);
    }

    /** withOutput: the same source sending its feedback to {@code output}. */
    public class_2168 method_36321(class_2165 output) {
        return output == field_9819 ? this : new class_2168(output, position, rotation, world, level, name,
            displayName, server, entity, consumer);
    }

    /** withConsumer: the same source, telling {@code consumer} the result of each command it runs. */
    public class_2168 method_9231(ResultConsumer<class_2168> consumer) {
        return consumer == this.consumer ? this : new class_2168(field_9819, position, rotation, world, level,
            name, displayName, server, entity, consumer);
    }

    /**
     * Called by the command manager's dispatcher after each command this source ran; passes the
     * outcome on to the consumer set with {@link #method_9231}, if any.
     */
    public void stubs_onCommandComplete(CommandContext<class_2168> context, boolean success, int result) {
        if (consumer != null) {
            consumer.onCommandComplete(context, success, result);
        }
    }

    /** hasPermissionLevel: whether this source's level is at least {@code level}. */
    @Override
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** getPlayerOrThrow: the executing entity as a player, or a syntax error when it is none. */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) {
            return player;
        }
        throw REQUIRES_PLAYER.create();
    }

    /** getEntity: the executing entity, or null. */
    public class_1297 method_9228() {
        return entity;
    }

    /** getServer. */
    public MinecraftServer method_9211() {
        return server;
    }

    /** getWorld: the world the command runs in. */
    public class_3218 method_9225() {
        return world;
    }

    /** getPosition: where the command runs; relative coordinates start here. */
    public class_243 method_9222() {
        return position;
    }

    /** getRotation: (pitch, yaw) of the source. */
    public class_241 method_9210() {
        return rotation;
    }

    /**
     * sendFeedback: sends the text to this source's output if it wants feedback; when
     * {@code broadcastToOps} is set and the output allows it, operators other than the output see
     * it as "[name: text]" too.
     */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        boolean toOutput = field_9819.method_9200();
        boolean toOps = broadcastToOps && field_9819.method_9201();
        if (!toOutput && !toOps) {
            // The supplier is only called when someone reads the text, as callers expect.
            return;
        }
        class_2561 message = feedbackSupplier.get();
        if (toOutput) {
            field_9819.method_43496(message);
        }
        if (toOps) {
            class_2561 shown = class_2561.method_43469("chat.type.admin", displayName, message)
                .method_27692(class_124.field_1080);
            for (class_3222 player : server.method_3760().method_14571()) {
                if (player != field_9819 && server.method_3835(player.method_7334()) >= OP_LEVEL) {
                    player.method_43496(shown);
                }
            }
        }
    }

    /** sendError: sends the text in red to this source's output if it tracks output. */
    public void method_9213(class_2561 message) {
        if (field_9819.method_9202()) {
            field_9819.method_43496(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
        }
    }
}
