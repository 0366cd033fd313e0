// Stand-in for Minecraft 1.20.1's CommandSource (class_2172): what suggestion code knows about a command source.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

/** A source that commands can be suggested to, plus the shared helpers for suggesting words. */
public interface class_2172 {

    /** hasPermissionLevel: whether the source holds at least {@code level} (0..4). */
    boolean method_9259(int level);

    /** suggestMatching: suggests each candidate that matches the word typed so far. */
    static CompletableFuture<Suggestions> method_9264(Stream<String> candidates, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        candidates.filter(candidate -> stubs_matches(remaining, candidate.toLowerCase(Locale.ROOT)))
            .forEach(builder::suggest);
        return builder.buildFuture();
    }

    /** suggestMatching: suggests each candidate that matches the word typed so far. */
    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String candidate : candidates) {
            if (stubs_matches(remaining, candidate.toLowerCase(Locale.ROOT))) {
                builder.suggest(candidate);
            }
        }
        return builder.buildFuture();
    }

    /**
     * Whether {@code candidate} starts with {@code remaining}, either at its beginning or right after
     * a '_' or ':' (so "stone" finds "minecraft:stone" and "block" finds "grass_block"). Both are
     * already lower case.
     */
    static boolean stubs_matches(String remaining, String candidate) {
        for (int i = 0; i <= candidate.length(); i++) {
            boolean boundary = i == 0 || candidate.charAt(i - 1) == '_' || candidate.charAt(i - 1) == ':';
            if (boundary && candidate.startsWith(remaining, i)) {
                return true;
            }
        }
        return false;
    }
}
