// Stand-in for Minecraft 1.20.1's Vec3ArgumentType (class_2277): the "x y z" position argument of commands.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import stubs.commands.PosArgument;

public class class_2277 implements ArgumentType<PosArgument> {

    /** vec3: integer x and z are centred on the block. */
    public static class_2277 method_9737() {
        return new class_2277();
    }

    /** getVec3: resolved against the context's source position and rotation. */
    public static class_243 method_9736(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, PosArgument.class).toAbsolutePos(context.getSource());
    }

    @Override
    public PosArgument parse(StringReader reader) throws CommandSyntaxException {
        return PosArgument.parse(reader, true);
    }

    /** Fills what was typed up to three coordinates with "~" ("^" after a local one): "5 " gives "5 ~ ~". */
    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining();
        List<String> words = new ArrayList<>(List.of(remaining.split(" ", -1)));
        if (words.get(words.size() - 1).isEmpty()) {
            // The last word is still to be typed: it is filled like the others.
            words.remove(words.size() - 1);
        }
        if (words.size() < 3) {
            String filler = remaining.startsWith("^") ? "^" : "~";
            while (words.size() < 3) {
                words.add(filler);
            }
            builder.suggest(String.join(" ", words));
        }
        return builder.buildFuture();
    }
}
