// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Collects completions for the word that starts at {@code start} and runs to the end of the input. */
public class SuggestionsBuilder {

    private final String input;
    private final int start;
    private final List<Suggestion> result = new ArrayList<>();

    /** A builder for {@code input} (already cut at the cursor), completing from {@code start}. */
    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    /** The part of the word typed so far. */
    public String getRemaining() { return input.substring(start); }
    /** The completions added so far, already finished. */
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(Suggestions.create(result)); }

    /** Adds {@code text} as a completion of the word, unless the word is exactly that already. */
    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(getRemaining())) {
            result.add(new Suggestion(new StringRange(start, input.length()), text));
        }
        return this;
    }
}
