// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** A list of completions, without duplicates and sorted case-insensitively. */
public class Suggestions {

    private final List<Suggestion> suggestions;

    private Suggestions(List<Suggestion> suggestions) { this.suggestions = suggestions; }
    public List<Suggestion> getList() { return suggestions; }
    /** An already finished, empty result. */
    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(create(List.of())); }

    /** All completions of several results. */
    public static Suggestions merge(Collection<Suggestions> input) {
        return create(input.stream().flatMap(suggestions -> suggestions.suggestions.stream()).toList());
    }

    // All completions of one request replace the same span (from the builders' shared start to the end).
    static Suggestions create(Collection<Suggestion> suggestions) {
        return new Suggestions(suggestions.stream().distinct()
            .sorted(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER)).toList());
    }
}
