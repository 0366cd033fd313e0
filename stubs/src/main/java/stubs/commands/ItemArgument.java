// Stand-in for Minecraft 1.20.1's ItemStackArgumentType: an item id (without NBT), completed from the item registry.
package stubs.commands;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import stubs.world.Stacks;

/** Reads {@code [namespace:]path}; an unknown item fails with the cursor at the id's start. */
public final class ItemArgument implements ArgumentType<class_1792> {

    private static final SimpleCommandExceptionType INVALID_ID =
        new SimpleCommandExceptionType(class_2561.method_43471("argument.id.invalid"));
    private static final DynamicCommandExceptionType UNKNOWN_ITEM =
        new DynamicCommandExceptionType(id -> class_2561.method_43469("argument.item.id.invalid", id));

    private ItemArgument() {
    }

    public static ItemArgument item() {
        return new ItemArgument();
    }

    /**
     * Returns the item itself, where the game's item-stack argument gives a wrapper that may also
     * carry NBT.
     */
    public static class_1792 getItem(CommandContext<?> context, String name) {
        return context.getArgument(name, class_1792.class);
    }

    @Override
    public class_1792 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // No NBT is read here, so a following "{...}" is left unread, whereas the game parses it
        // into the stack's tag.
        while (reader.canRead() && "0123456789abcdefghijklmnopqrstuvwxyz_-.:/".indexOf(reader.peek()) >= 0) {
            reader.skip();
        }
        class_2960 id = class_2960.method_12829(reader.getString().substring(start, reader.getCursor()));
        class_1792 item = id == null ? null : Stacks.item(id);
        if (item == null) {
            reader.setCursor(start);
            throw id == null ? INVALID_ID.createWithContext(reader) : UNKNOWN_ITEM.createWithContext(reader, id);
        }
        return item;
    }

    /** Item ids starting with what was typed; without a namespace, also minecraft's by path. */
    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        String typed = builder.getRemaining();
        for (class_2960 id : class_7923.field_41178.method_10235()) {
            if (id.toString().startsWith(typed) || typed.indexOf(':') < 0
                    && id.method_12836().equals("minecraft") && id.method_12832().startsWith(typed)) {
                builder.suggest(id.toString());
            }
        }
        return builder.buildFuture();
    }
}
