// Stand-in for the vanilla commands of Minecraft 1.20.1 that the mod's own texts name: teleport and tp, give, execute (as, run) and stop.
package stubs.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2277;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

import stubs.world.Stacks;

/** Registered by class_2170 before the mods add theirs; teleport, give and execute need level 2, stop level 4. */
public final class VanillaCommands {

    private static final SimpleCommandExceptionType REQUIRES_ENTITY =
        new SimpleCommandExceptionType(class_2561.method_43471("permissions.requires.entity"));

    private VanillaCommands() {
    }

    /** Adds the commands to the server's dispatcher. */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        Predicate<class_2168> level2 = source -> source.method_9259(2);
        // Only the coordinate forms exist here; the game's teleport also accepts a destination
        // entity, a rotation and "facing entity".
        LiteralCommandNode<class_2168> teleport = dispatcher.register(class_2170.method_9247("teleport").requires(level2)
            .then(class_2170.method_9244("location", class_2277.method_9737())
                .executes(c -> teleport(c.getSource(), List.of(entity(c.getSource())), class_2277.method_9736(c, "location"), null)))
            .then(class_2170.method_9244("targets", EntityArgument.entities())
                .then(class_2170.method_9244("location", class_2277.method_9737())
                    .executes(c -> teleport(c.getSource(), EntityArgument.getEntities(c, "targets"),
                        class_2277.method_9736(c, "location"), null))
                    .then(class_2170.method_9247("facing")
                        .then(class_2170.method_9244("facingLocation", class_2277.method_9737())
                            .executes(c -> teleport(c.getSource(), EntityArgument.getEntities(c, "targets"),
                                class_2277.method_9736(c, "location"), class_2277.method_9736(c, "facingLocation"))))))));
        dispatcher.register(class_2170.method_9247("tp").requires(level2).redirect(teleport));

        // The count is only checked to be at least 1 and no NBT is accepted; the game also refuses
        // counts above a hundred stacks of the item.
        dispatcher.register(class_2170.method_9247("give").requires(level2)
            .then(class_2170.method_9244("targets", EntityArgument.players())
                .then(class_2170.method_9244("item", ItemArgument.item())
                    .executes(c -> give(c.getSource(), EntityArgument.getPlayers(c, "targets"), ItemArgument.getItem(c, "item"), 1))
                    .then(class_2170.method_9244("count", IntegerArgumentType.integer(1))
                        .executes(c -> give(c.getSource(), EntityArgument.getPlayers(c, "targets"),
                            ItemArgument.getItem(c, "item"), IntegerArgumentType.getInteger(c, "count")))))));

        // Registered twice, as the game does: "as" forks back to the node the first registration returns.
        LiteralCommandNode<class_2168> execute = dispatcher.register(class_2170.method_9247("execute").requires(level2));
        // Only "run" and "as" are added; the game's execute has many more subcommands, such as at,
        // if and store.
        dispatcher.register(class_2170.method_9247("execute").requires(level2)
            .then(class_2170.method_9247("run").redirect(dispatcher.getRoot()))
            .then(class_2170.method_9247("as")
                .then(class_2170.method_9244("targets", EntityArgument.entities())
                    .fork(execute, c -> c.getArgument("targets", EntityArgument.Selector.class).select(c.getSource())
                        .stream().map(c.getSource()::stubs_withEntity).toList()))));

        dispatcher.register(class_2170.method_9247("stop").requires(source -> source.method_9259(4)).executes(c -> {
            c.getSource().method_9226(() -> class_2561.method_43471("commands.stop.stopping"), true);
            c.getSource().method_9211().stubs_stop();
            return 1;
        }));
    }

    private static class_1297 entity(class_2168 source) throws CommandSyntaxException {
        if (source.method_9228() == null) {
            throw REQUIRES_ENTITY.create();
        }
        return source.method_9228();
    }

    /**
     * Moves the targets into the source's world at {@code to}; they keep their rotation, or turn
     * their eyes towards {@code facing}.
     */
    private static int teleport(class_2168 source, List<class_1297> targets, class_243 to, class_243 facing) {
        for (class_1297 target : targets) {
            float yaw = target.method_36454();
            float pitch = target.method_36455();
            if (facing != null) {
                double dx = facing.field_1352 - to.field_1352;
                double dy = facing.field_1351 - (to.field_1351 + target.method_5751());
                double dz = facing.field_1350 - to.field_1350;
                yaw = class_3532.method_15393((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
                pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
            }
            target.method_48105(source.method_9225(), to.field_1352, to.field_1351, to.field_1350, Set.of(), yaw, pitch);
        }
        String x = String.format(Locale.ROOT, "%f", to.field_1352);
        String y = String.format(Locale.ROOT, "%f", to.field_1351);
        String z = String.format(Locale.ROOT, "%f", to.field_1350);
        source.method_9226(() -> targets.size() == 1
            ? class_2561.method_43469("commands.teleport.success.location.single", targets.get(0).method_5477(), x, y, z)
            : class_2561.method_43469("commands.teleport.success.location.multiple", targets.size(), x, y, z), true);
        return targets.size();
    }

    /** Gives each player {@code count} of the item; what does not fit falls at their feet. */
    private static int give(class_2168 source, List<class_3222> targets, class_1792 item, int count) {
        targets.forEach(player -> Stacks.give(player, item, count));
        class_2561 shown = class_2561.method_43473().method_27693("[").method_10852(new class_1799(item).method_7964()).method_27693("]");
        source.method_9226(() -> targets.size() == 1
            ? class_2561.method_43469("commands.give.success.single", count, shown, targets.get(0).method_5477())
            : class_2561.method_43469("commands.give.success.multiple", count, shown, targets.size()), true);
        return targets.size();
    }
}
