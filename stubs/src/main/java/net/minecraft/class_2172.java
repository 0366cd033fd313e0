// Stand-in for Minecraft 1.20.1's CommandSource (class_2172): what suggestion code knows about a command source.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface class_2172 {

    /** suggestMatching. */
    static CompletableFuture<Suggestions> method_9264(Stream<String> candidates, SuggestionsBuilder builder) {
        return method_9265(candidates::iterator, builder);
    }

    /**
     * suggestMatching: each candidate that starts with the typed word, ignoring case, at its
     * beginning or right after a '_' or ':' (so "stone" finds "minecraft:stone", "block" "grass_block").
     */
    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String candidate : candidates) {
            String lower = candidate.toLowerCase(Locale.ROOT);
            for (int i = 0; i <= lower.length(); i++) {
                if ((i == 0 || lower.charAt(i - 1) == '_' || lower.charAt(i - 1) == ':') && lower.startsWith(remaining, i)) {
                    builder.suggest(candidate);
                    break;
                }
            }
        }
        return builder.buildFuture();
    }
}
