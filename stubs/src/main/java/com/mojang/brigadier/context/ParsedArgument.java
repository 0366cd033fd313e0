// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.context;

/** An argument value together with the input span it was read from. */
public class ParsedArgument<S, T> {

    private final StringRange range;
    private final T result;

    /** A value read from {@code start} to {@code end}. */
    public ParsedArgument(int start, int end, T result) {
        this.range = StringRange.between(start, end);
        this.result = result;
    }

    /** The input span. */
    public StringRange getRange() { return range; }
    /** The parsed value. */
    public T getResult() { return result; }
}
