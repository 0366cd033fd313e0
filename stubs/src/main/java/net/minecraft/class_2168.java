// Stand-in for Minecraft 1.20.1's ServerCommandSource (class_2168): who runs a command, where, and where its feedback goes.
package net.minecraft;

import com.mojang.brigadier.ResultConsumer;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** Immutable; the {@code with...} members return modified copies. */
public class class_2168 implements class_2172 {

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
    private final class_2561 displayName;
    private final MinecraftServer server;
    private final class_1297 entity;
    /** Told each command's result by class_2170's dispatcher; may be null. */
    final ResultConsumer<class_2168> consumer;

    /** {@code entity} may be null (e.g. the console); {@code name} is not kept, nothing reads it. */
    public class_2168(class_2165 output, class_243 pos, class_241 rot, class_3218 world, int level, String name,
                      class_2561 displayName, MinecraftServer server, class_1297 entity) {
        this(output, pos, rot, world, level, displayName, server, entity, null);
    }

    private class_2168(class_2165 output, class_243 pos, class_241 rot, class_3218 world, int level,
                       class_2561 displayName, MinecraftServer server, class_1297 entity,
                       ResultConsumer<class_2168> consumer) {
        this.field_9819 = output;
        this.position = pos;
        this.rotation = rot;
        this.world = world;
        this.level = level;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.consumer = consumer;
    }

    /** withLevel. */
    public class_2168 method_9206(int level) {
        return level == this.level ? this : new class_2168(field_9819, position, rotation, world, level,
            displayName, server, entity, consumer);
    }

    /** withOutput. */
    public class_2168 method_36321(class_2165 output) {
        return output == field_9819 ? this : new class_2168(output, position, rotation, world, level,
            displayName, server, entity, consumer);
    }

    /** withConsumer: {@code consumer} is told the result of each command this source runs. */
    public class_2168 method_9231(ResultConsumer<class_2168> consumer) {
        return consumer == this.consumer ? this : new class_2168(field_9819, position, rotation, world, level,
            displayName, server, entity, consumer);
    }

    /** withEntity: the same source run as {@code entity}, which also gives it its name. */
    public class_2168 stubs_withEntity(class_1297 entity) {
        return entity == this.entity ? this : new class_2168(field_9819, position, rotation, world, level,
            entity.method_5477(), server, entity, consumer);
    }

    /** hasPermissionLevel: what a command's requirement checks. */
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** getPlayerOrThrow. */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) {
            return player;
        }
        throw REQUIRES_PLAYER.create();
    }

    /** getEntity: may be null. */
    public class_1297 method_9228() {
        return entity;
    }

    /** getServer. */
    public MinecraftServer method_9211() {
        return server;
    }

    /** getWorld. */
    public class_3218 method_9225() {
        return world;
    }

    /** getPosition. */
    public class_243 method_9222() {
        return position;
    }

    /** getRotation: (pitch, yaw). */
    public class_241 method_9210() {
        return rotation;
    }

    /** sendFeedback: with {@code broadcastToOps}, other operators see "[displayName: text]" too. */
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

    /** sendError: in red, if the output tracks output. */
    public void method_9213(class_2561 message) {
        if (field_9819.method_9202()) {
            field_9819.method_43496(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
        }
    }
}
