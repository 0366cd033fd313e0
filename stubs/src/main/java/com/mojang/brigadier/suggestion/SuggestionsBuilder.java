// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** Collects completions for the word that starts at {@link #getStart()} and runs to the end of the input. */
public class SuggestionsBuilder {

    private final String input;
    private final String inputLowerCase;
    private final int start;
    private final String remaining;
    private final String remainingLowerCase;
    private final List<Suggestion> result = new ArrayList<>();

    /** A builder for {@code input} (already cut at the cursor), completing from {@code start}. */
    public SuggestionsBuilder(String input, String inputLowerCase, int start) {
        this.input = input;
        this.inputLowerCase = inputLowerCase;
        this.start = start;
        this.remaining = input.substring(start);
        this.remainingLowerCase = inputLowerCase.substring(start);
    }

    /** A builder for {@code input} (already cut at the cursor), completing from {@code start}. */
    public SuggestionsBuilder(String input, int start) { this(input, input.toLowerCase(Locale.ROOT), start); }
    /** The input, cut at the cursor. */
    public String getInput() { return input; }
    /** Where the completed word starts. */
    public int getStart() { return start; }
    /** The part of the word typed so far. */
    public String getRemaining() { return remaining; }
    /** The part of the word typed so far, in lower case. */
    public String getRemainingLowerCase() { return remainingLowerCase; }
    /** The completions added so far. */
    public Suggestions build() { return Suggestions.create(input, result); }
    /** {@link #build()}, already finished. */
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
    /** Adds {@code text} as a completion of the word, unless the word is exactly that already. */
    public SuggestionsBuilder suggest(String text) { return suggest(text, null); }

    /** Adds {@code text} with a tooltip, unless the word is exactly that already. */
    public SuggestionsBuilder suggest(String text, Message tooltip) {
        if (!text.equals(remaining)) {
            result.add(new Suggestion(StringRange.between(start, input.length()), text, tooltip));
        }
        return this;
    }

    /** Adds a number as a completion. */
    public SuggestionsBuilder suggest(int value) { return suggest(Integer.toString(value)); }
    /** A fresh builder over the same input completing from {@code start}. */
    public SuggestionsBuilder createOffset(int start) { return new SuggestionsBuilder(input, inputLowerCase, start); }
    /** A fresh, empty builder with the same start. */
    public SuggestionsBuilder restart() { return createOffset(start); }
}
