// Stand-in for Minecraft 1.20.1's Vec3ArgumentType (class_2277): the "x y z" position argument of commands.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import stubs.commands.PosArgument;

/**
 * Reads three coordinates (absolute, {@code ~} relative or {@code ^} local) into a
 * {@link PosArgument}; integers are centred on the block on x and z.
 */
public class class_2277 implements ArgumentType<PosArgument> {

    private final boolean centerIntegers;

    private class_2277(boolean centerIntegers) {
        this.centerIntegers = centerIntegers;
    }

    /** vec3: a position argument that centres integer x and z. */
    public static class_2277 method_9737() {
        return new class_2277(true);
    }

    /** getVec3: the named argument resolved against the context's source position and rotation. */
    public static class_243 method_9736(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, PosArgument.class).toAbsolutePos(context.getSource());
    }

    @Override
    public PosArgument parse(StringReader reader) throws CommandSyntaxException {
        return PosArgument.parse(reader, centerIntegers);
    }

    /**
     * Completes what was typed to three coordinates with "~" (or "^" after a local coordinate):
     * nothing typed gives "~ ~ ~", "5 " gives "5 ~ ~".
     */
    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining();
        List<String> words = new ArrayList<>(Arrays.asList(remaining.split(" ", -1)));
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
