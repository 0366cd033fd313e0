// Stand-in for Minecraft 1.20.1's EntityArgumentType and EntitySelector: @s, @p, @a, @e or a player's name, without [...] filters.
package stubs.commands;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Reads a selector; what it selects is found when the command runs, for the source running it. */
public final class EntityArgument implements ArgumentType<EntityArgument.Selector> {

    private static final DynamicCommandExceptionType UNKNOWN_SELECTOR =
        new DynamicCommandExceptionType(kind -> class_2561.method_43469("argument.entity.selector.unknown", kind));
    private static final SimpleCommandExceptionType INVALID_NAME =
        new SimpleCommandExceptionType(class_2561.method_43471("argument.entity.invalid"));
    private static final SimpleCommandExceptionType PLAYERS_ONLY =
        new SimpleCommandExceptionType(class_2561.method_43471("argument.player.entities"));
    private static final SimpleCommandExceptionType NO_ENTITY =
        new SimpleCommandExceptionType(class_2561.method_43471("argument.entity.notfound.entity"));
    private static final SimpleCommandExceptionType NO_PLAYER =
        new SimpleCommandExceptionType(class_2561.method_43471("argument.entity.notfound.player"));

    private final boolean playersOnly;

    private EntityArgument(boolean playersOnly) {
        this.playersOnly = playersOnly;
    }

    /** Any entities. */
    public static EntityArgument entities() {
        return new EntityArgument(false);
    }

    /** Players only: {@code @e} is refused, and {@code @s} selects nobody for a source that is no player. */
    public static EntityArgument players() {
        return new EntityArgument(true);
    }

    /** The selected entities; none fails with "No entity was found". */
    public static List<class_1297> getEntities(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_1297> found = context.getArgument(name, Selector.class).select(context.getSource());
        if (found.isEmpty()) {
            throw NO_ENTITY.create();
        }
        return found;
    }

    /** The selected players; none fails with "No player was found". */
    public static List<class_3222> getPlayers(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> found = new ArrayList<>();
        for (class_1297 entity : context.getArgument(name, Selector.class).select(context.getSource())) {
            found.add((class_3222) entity);
        }
        if (found.isEmpty()) {
            throw NO_PLAYER.create();
        }
        return found;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char kind = reader.canRead() ? reader.peek() : ' ';
            if ("spae".indexOf(kind) < 0) {
                reader.setCursor(start);
                throw UNKNOWN_SELECTOR.createWithContext(reader, "@" + (kind == ' ' ? "" : kind));
            }
            if (playersOnly && kind == 'e') {
                reader.setCursor(start);
                throw PLAYERS_ONLY.createWithContext(reader);
            }
            reader.skip();
            return new Selector(kind, null, playersOnly);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) {
            throw INVALID_NAME.createWithContext(reader);
        }
        return new Selector('n', name, playersOnly);
    }

    /** The selectors that start with what was typed, then the names of the players online. */
    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> options = new ArrayList<>(playersOnly ? List.of("@a", "@p", "@s") : List.of("@a", "@e", "@p", "@s"));
        if (context.getSource() instanceof class_2168 source) {
            source.method_9211().method_3760().method_14571().forEach(player -> options.add(player.method_7334().getName()));
        }
        for (String option : options) {
            if (option.toLowerCase(Locale.ROOT).startsWith(builder.getRemaining().toLowerCase(Locale.ROOT))) {
                builder.suggest(option);
            }
        }
        return builder.buildFuture();
    }

    /** A parsed selector: its kind ({@code s p a e}, or {@code n} for the player called {@code name}). */
    public record Selector(char kind, String name, boolean playersOnly) {

        /**
         * What it selects for {@code source}: itself, the player nearest to its position, all
         * players, all live entities of every world, or the named player; maybe nobody.
         */
        public List<class_1297> select(class_2168 source) {
            List<class_3222> players = source.method_9211().method_3760().method_14571();
            List<class_1297> found = new ArrayList<>();
            switch (kind) {
                case 's' -> {
                    if (source.method_9228() != null) {
                        found.add(source.method_9228());
                    }
                }
                case 'p' -> players.stream().min(Comparator.comparingDouble(player -> player.method_5707(source.method_9222())))
                    .ifPresent(found::add);
                case 'a' -> found.addAll(players);
                case 'e' -> {
                    for (class_3218 world : source.method_9211().stubs_worlds()) {
                        world.stubs_entities().forEach(found::add);
                    }
                }
                default -> players.stream().filter(player -> player.method_7334().getName().equalsIgnoreCase(name))
                    .forEach(found::add);
            }
            found.removeIf(entity -> entity.method_31481() || playersOnly && !(entity instanceof class_3222));
            return found;
        }
    }
}
